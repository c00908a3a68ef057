package com.pribelor.analyzer.data.slb;

import com.pribelor.analyzer.data.NumberSummer;
import com.pribelor.analyzer.data.TitledSpreadsheetData;

import java.util.ArrayList;
import java.util.Iterator;

	/**
	 * Same URL-per-row layout as the HSC data, plus a mapping from URL index (the n-th row with a
	 * non-empty URL) to its spreadsheet row.
	 */
	public class SLBBinData extends TitledSpreadsheetData
	{
		public static final String URL_COLUMN 				= "Url";

		private int mURLCount					= -1;
		private int [] mURLRowMapping			= null;

		ArrayList mDistinctURLs					= null;



		/**
		 * Construct object.
		 */
		public SLBBinData()
			{
			super();
			setTitle("SLB Binning Data");
			}


		/**
		 * Build list of distinct URL names.
		 */
		public void createDistinctURLList()
			{
			// The list is built once and cached, so later data changes are not picked up.
			if (mDistinctURLs == null)
				{
				mDistinctURLs = new ArrayList();

				int urlColumn	= getColumnIndex(URL_COLUMN, null);
				int rowCount	= getRowCount();

				for (int row = 0; row < rowCount; row++)
					{
					Object value = getValueAt(row, urlColumn);

					if (value instanceof String)
						{
						String url = (String) value;

						if (url.length() > 0)
							{
							// Search the list for a matching URL string.

							boolean found = false;

							// A linear search keeps first-seen order and compares URLs by exact,
							// case-sensitive equality.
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
			// The list must already be built by createDistinctURLList or getDistinctURLCount.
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
							// Every row with this URL adds to the total. For example, 3 and 5 in
							// two matching rows give 8.
							summer.add(getNumberValueAt(row, serverIndex + 2));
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
			// With fewer than two columns this count is negative and the array allocation throws.
			int numberOfServers	= getColumnCount() - 2;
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
		 * Return the number of URL's in the data sheet.
		 *
		 * Walks over the rows of the URL column and totals up all the ones with length > 0.
		 * @return - The number of URL's.
		 */
		public int getURLCount()
			{
			// -1 means the URLs are not counted yet. The count is taken once and kept for later
			// calls.
			if (mURLCount == -1)
				{
				int urlColumn	= getColumnIndex(URL_COLUMN, null);
				int rowCount	= getRowCount();

				mURLCount = 0;

				for (int i = 0; i < rowCount; i++)
					{
					Object value = getValueAt(i, urlColumn);

					// This uses the same filter as createURLRowMapping, so the count equals the
					// mapping's length.
					if (value instanceof String)
						{
						String urlData = (String) value;

						if (urlData.length() > 0)
							{
							mURLCount++;
							}
						}
					}
				}

			return mURLCount;
			}


        /**
         * Returns the string value of the URL with the given URL index.
         *
         * @param index - The URL index.
         * @return - The URL data at the row of that URL index.
         */
        public String getURL( int index )
            {
			// createURLRowMapping must have run, and index must be below getURLCount().
			return (String) getValueAt( getRowWithURLIndex(index), getColumnIndex(URL_COLUMN, null));
            }


		/**
		 * Returns the value for the server of the URL.
		 *
		 * @param urlIndex - The URL index.
		 * @param serverIndex - The server.
		 * @return - The number for the URL's row and the server, or null if there is no such row.
		 */
		public Number getURLServerValue(int urlIndex, int serverIndex)
			{
			int row = getRowWithURLIndex(urlIndex);

			if (row != -1)
			    {
			    return getNumberValueAt(row, serverIndex + 2);
			    }

			return null;
			}


		/**
		 * Collects the URL data with overhead and returns it in an array. There is one value for each server.
		 * This method would be used to fill in the data of one "bar" in a bar chart.
		 *
		 * Note: Returning an array of primitives has less overhead than an array of objects.
		 *
		 * @param urlIndex - The URL row to get into the array.
		 * @return - The set of server data.
		 */
		public double[] getURLServers(int urlIndex)
			{
			double row[] = null;

			// Read the data from the given row, skipping the first two columns.

			row = getRowAsDoubleArray(getRowWithURLIndex(urlIndex), 2, getColumnCount() - 1);

			return row;
			}


		/**
		 * Returns the string names of the servers.
		 *
		 * @return - The names of the servers.
		 */
		public String [] getURLServerNames()
			{
			String names[] = null;
			int count = getColumnCount() - 2;

			names = new String[count];

			for (int i = 0; i < count; i++)
				{
				// names[i] lines up with server i as read from column i + 2.
				names[i] = getColumnName(i+2);
				}

			return names;
			}


		protected int getRowWithURLIndex(int index)
			{
			// The mapping must be built first. An index outside 0..getURLCount()-1 throws
			// ArrayIndexOutOfBoundsException.
			return mURLRowMapping[index];
			}


		public int mapRowToURLIndex(int row)
			{
			// A linear scan over the mapping. It returns -1 when the row holds no non-empty URL.
			for (int i = 0; i < getURLCount(); i++)
				{
				if (mURLRowMapping[i] == row)
					{
					return i;
					}
				}

			return( -1 );
			}


		public void createURLRowMapping()
			{
			if (mURLRowMapping == null)
				{
				// The array is sized by getURLCount and then filled with the same filter, so every
				// slot is written. For example, URL cells "a", "", "b" give {0, 2}.
				mURLRowMapping = new int[getURLCount()];

				int urlIndex	= 0;
				int urlColumn	= getColumnIndex(URL_COLUMN, null);
				int rowCount	= getRowCount();

				for (int i = 0; i < rowCount; i++)
					{
					Object value = getValueAt(i, urlColumn);

					if (value instanceof String)
						{
						String urlData = (String) value;

						if (urlData.length() > 0)
							{
							mURLRowMapping[urlIndex++] = i;
							}
						}
					}
				}
			}
	}
