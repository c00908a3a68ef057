package com.pribelor.analyzer.template;

import com.pribelor.analyzer.utilities.Base64Coder;
import com.pribelor.analyzer.utilities.FileUtil;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Manages a single image
 * 
 */
public class ImageContent extends LayoutContent {
	/**
	 * mImage is always derived from mImageBytes by constructImageFromBytes; the bytes are what
	 * encode writes out.
	 */
	transient public Image mImage = null;

	transient public byte mImageBytes[] = null;

	/**
	 * Get the type of this data element
	 * 
	 * @return IMAGE_TYPE
	 */
	@Override
	public String getType() {
		return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.IMAGE_CONTENT];
	}

	/**
	 * Load an image from a path
	 * 
	 * @param path
	 */
	public void loadFromPath( final String path ) throws IOException {
		this.loadFromPath( new File( path ) );
	}

	/**
	 * Loads an image from a file
	 * 
	 * @param file
	 *            to load
	 * @throws IOException
	 */
	public void loadFromPath( final File file ) throws IOException {
		// The old bytes and image are put back when the new bytes do not decode to an image.
		final byte[] oldBytes = this.mImageBytes;
		final Image oldImage = this.mImage;
		this.mImageBytes = FileUtil.fileToBytes( file );
		this.constructImageFromBytes();
		if ( this.mImage == null ) {
			this.mImageBytes = oldBytes;
			this.mImage = oldImage;
			throw new IOException( "Unsupported image format: " + file );
		}

		// ImageIcon is used only to obtain the pixel size that is stored as the content's width
		// and height.
		final ImageIcon icon = new ImageIcon( this.mImage );
		this.mHeight = icon.getIconHeight();
		this.mWidth = icon.getIconWidth();
	}

	/**
	 * Construct the image from its bytes
	 * 
	 * @throws IOException
	 *             for issues reading the file
	 */
	protected void constructImageFromBytes() throws IOException {
		this.mImage = ImageIO.read( new ByteArrayInputStream( this.mImageBytes ) );
	}

	/**
	 * Construct an ImageContent
	 */
	public ImageContent() {

	}

	/**
	 * Construct an image content
	 * 
	 * @param content
	 *            to manage
	 */
	public ImageContent( final String content ) {
		super( content );
	}

	/**
	 * Encode the bytes in this object
	 * 
	 * @return Encoded string of the bytes
	 */
	public String encode() throws Exception {
		return new String( Base64Coder.encode( this.mImageBytes ) );
	}

	/**
	 * Decode image bytes form an encoded string
	 * 
	 * @param encoded
	 *            string of the image bytes
	 */
	public void decode( final String encoded ) throws IOException {
		// Spaces are dropped before Base64 decoding, so encoded text broken up with spaces decodes
		// the same. Other whitespace is kept.
		final char[] chars = encoded.toCharArray();
		final CharArrayWriter writer = new CharArrayWriter();
		for ( int i = 0 ; i < chars.length ; i++ ) {
			if ( chars[i] != ' ' ) {
				writer.write( chars[i] );
			}
		}
		this.mImageBytes = Base64Coder.decode( writer.toCharArray() );
		this.constructImageFromBytes();
	}
}
