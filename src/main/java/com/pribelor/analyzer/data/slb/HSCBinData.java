package com.pribelor.analyzer.data.slb;

import com.pribelor.analyzer.data.NumberSummer;
import com.pribelor.analyzer.data.TitledSpreadsheetData;

import java.util.ArrayList;
import java.util.Iterator;

	/**
	 * Spreadsheet of URL rows with one numeric column per server. The first three columns (Url,
	 * Method, Status Code) are not servers, so server i is read from column i + 3.
	 */
	public class HSCBinData extends TitledSpreadsheetData
	{
		public static final String URL_COLUMN 				= "Url";

		private int mURLCount					= -1;
		private int [] mURLRowMapping			= null;

		ArrayList mDistinctURLs					= null;



		/**
		 * Construct object.
		 */
		public HSCBinData()
			{
			super();
			setTitle("HSC Binning Data");
			}


		/**
		 * Build list of distinct URL names.
		 */
		public void createDistinctURLList()
			{
			// The list is built once and cached, so rows changed afterwards are not reflected in
			// it.
			if (mDistinctURLs == null)
				{
				mDistinctURLs = new ArrayList();

				int urlColumn	= getColumnIndex(URL_COLUMN, null);
				int rowCount	= getRowCount();

				for (int row = 0; row < rowCount; row++)
					{
					Object value = getValueAt(row, urlColumn);

					// Only non-empty String cells count as URLs; null and other value types are
					// skipped.
					if (value instanceof String)
						{
						String url = (String) value;

						if (url.length() > 0)
							{
							// Search the list for a matching URL string.

							boolean found = false;

							// A linear search keeps first-seen order, so distinct index 0 is the
							// URL of the earliest matching row.
							for (Iterator i = mDistinctURLs.iterator(); i.hasNext();)
								{
								String listedUrl = (String) i.next();

								if (listedUrl.equals(url))
									{
									found = true;
									break;
									}
								}

							if ( ! found)
								{
								mDistinctURLs.add(url);
								}
							}
						}
					}

				}
			}


		public int getDistinctURLCount()
			{
			createDistinctURLList();

			return mDistinctURLs.size();
			}


		/**
		 * Returns the distinct URL at the given index.
		 *
		 * @param index - The distinct URL index.
		 * @return - The distinct URL at index.
		 */
		public String getDistinctURLAt(int index)
			{
			// The list must already be built by createDistinctURLList or getDistinctURLCount, and
			// index must be below its size.
			return( (String) mDistinctURLs.get(index) );
			}


		public Number getDistinctURLServerValue(int urlIndex, int serverIndex)
			{
			String urlString		= getDistinctURLAt(urlIndex);
			NumberSummer summer		= new NumberSummer();
			int urlColumn			= getColumnIndex(URL_COLUMN, null);
			int rowCount			= getRowCount();

			// Loop over all the rows and when there is a URL match, collect the value for that server.

			for (int row = 0; row < rowCount; row++)
				{
				Object value = getValueAt(row, urlColumn);

				if (value instanceof String)
					{
					String url = (String) value;

					if (url.length() > 0)
						{
						// See if the URL of the row matches the URL we want to build on.

						if (urlString.equals(url))
							{
							// Every row with this URL adds to the total. For example, server
							// values 3 and 5 in two matching rows give 8.
							summer.add(getNumberValueAt(row, serverIndex + 3));
							}
						}
					}
				}

			return( summer.get() );
			}


		/**
		 * Collects the Distinct URL's hits from each server and returns it in an array. There is one value for each server.
		 * This method would be used to fill in the data of one "bar" in a bar chart.
		 *
		 * Note: Returning an array of primitives has less overhead than an array of objects.
		 *
		 * @param urlIndex - The URL row to get into the array.
		 * @return - The set of server data.
		 */
		public double[] getDistinctURLServers(int urlIndex)
			{
			// With fewer than three columns this count is negative and the array allocation throws
			// NegativeArraySizeException.
			int numberOfServers	= getColumnCount() - 3;
			double values[]		= new double[numberOfServers];
			String urlString	= getDistinctURLAt(urlIndex);

			// Loop over all the servers and collect the summed value of this URL for each one.

			for (int i = 0; i < numberOfServers; i++)
				{
				values[i] = getDistinctURLServerValue(urlIndex, i).doubleValue();
				}

			return values;
			}


		/**
		 * Returns the string names of the servers.
		 *
		 * @return - The names of the servers.
		 */
		public String [] getURLServerNames()
			{
			String names[] = null;
			int count = getColumnCount() - 3;

			names = new String[count];

			for (int i = 0; i < count; i++)
				{
				// Names start at column 3, so names[i] lines up with values[i] from
				// getDistinctURLServers.
				names[i] = getColumnName(i+3);
				}

			return names;
			}


	}
