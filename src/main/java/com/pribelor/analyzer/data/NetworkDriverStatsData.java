package com.pribelor.analyzer.data;

public class NetworkDriverStatsData extends TitledSpreadsheetData {

	public static final String DATATYPE = "NetworkDriverStatsData";

	public static final String DEVICE_COLUMN = "Device";
	public static final String MAC_COLUMN = "MAC Address";


	public String getType() { return DATATYPE; }


	/**
	 * The list counts as zero-based only when the first row's Device value is exactly "0".
	 */
	public boolean isListZeroBased() {

		boolean zeroBased = false;

		String value;
		int column = getColumnIndex(DEVICE_COLUMN, null);
		value = (String)getValueAt(0, column);

		if (value != null && value.equals("0")) {
			zeroBased = true;
		}

		return zeroBased;
	}


	public String[] getDeviceNames() {

		// -1 to exclude trailing aggregated data
		int maxDevices = getRowCount() - 1;

		int deviceColumn = getColumnIndex(DEVICE_COLUMN, null);

		String[] values = new String[maxDevices];

		for (int devIdx = 0; devIdx < maxDevices; devIdx++) {

			values[devIdx] = (String)getValueAt(devIdx, deviceColumn);
		}

		return values;
	}


	// adjusts one based device numbers to zero based numbers
	public void adjustDeviceNumbers() {

		if (!isListZeroBased()) {

			// -1 to exclude trailing aggregated data
			int maxDevices = getRowCount() - 1;

			int deviceColumn = getColumnIndex(DEVICE_COLUMN, null);

			for (int devIdx = 0; devIdx < maxDevices; devIdx++) {

				// Shifts the stored numbers down by one, so devices 1,2,3 become 0,1,2.
				setValueAt(devIdx, deviceColumn,
					(getNumberValueAt(devIdx, deviceColumn)).intValue() - 1);
			}
		}
	}


	// adjusts the device numbers such that all the returned values are
	// zero based -- this makes them index friendly
	public int[] getDeviceNumbers() {

		// The base is read once, before the loop. The table itself is never changed; only the
		// returned copies are shifted.
		boolean wasZeroBased = isListZeroBased();

		// -1 to exclude trailing aggregated data
		int maxDevices = getRowCount() - 1;

		int deviceColumn = getColumnIndex(DEVICE_COLUMN, null);

		int[] values = new int[maxDevices];

		for (int devIdx = 0; devIdx < maxDevices; devIdx++) {

			values[devIdx] = getNumberValueAt(devIdx, deviceColumn).intValue();

			// force zero-base values:
			if (!wasZeroBased) {
				values[devIdx]--;
			}
		}

		return values;
	}


	public String[] getMACAddresses() {

		// -1 to exclude trailing aggregated data
		int maxDevices = getRowCount() - 1;

		// Skips the same trailing aggregate row as getDeviceNames.
		int macColumn = getColumnIndex(MAC_COLUMN, null);

		String[] values = new String[maxDevices];

		for (int devIdx = 0; devIdx < maxDevices; devIdx++) {

			values[devIdx] = (String)getValueAt(devIdx, macColumn);
		}

		return values;
	}

}
