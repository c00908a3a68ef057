/*
 * Identity IdTransformer kept as a single lazily created instance, whose transformId hands back
 * every ID unchanged.
 */
package com.jalririx.tc.core.mining;

public class NullIdTransformer implements IdTransformer {

	private static NullIdTransformer transformerInstance = null;

	private NullIdTransformer() {
	}

	/**
	 * @return  The singleton instance of this class
	 */
	public static synchronized NullIdTransformer getInstance() {
		// Because getInstance is synchronized, concurrent first calls still create just one
		// instance.
		if (transformerInstance == null) {
			transformerInstance = new NullIdTransformer();
		}
		return transformerInstance;
	}

	/* (non-Javadoc)
	 * @see com.jalririx.tc.core.mining.IdTransformer#transformId(int)
	 */
	public int transformId(int id) {
		return id;
	}
}
