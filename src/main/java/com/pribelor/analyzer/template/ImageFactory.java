package com.pribelor.analyzer.template;

import java.awt.Image;

/**
 * Interface for image factories
 * 
 */
public interface ImageFactory {
	/**
	 * Render the current object to an image
	 * 
	 * @param width
	 *            width of the image
	 * @param height
	 *            height of the image
	 * 
	 * @return Image ojbect
	 */
	public Image graphToImage( int width, int height ) throws Exception;

	/**
	 * Get the graph object
	 * 
	 * @return Graph object
	 */
	public Object getGraphObject();
}
