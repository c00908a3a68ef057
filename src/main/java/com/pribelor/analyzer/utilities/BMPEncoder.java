package com.pribelor.analyzer.utilities;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

/**
  * Writes an image as a Windows bitmap file: 24 bits per pixel, uncompressed, rows stored bottom-up
  * and each padded to a multiple of four bytes.
  */
public class BMPEncoder
{
    private static final int FILE_HEADER_SIZE = 14;
    private static final int INFO_HEADER_SIZE = 40;

    public BMPEncoder()
    {
    }

    /**
      * Writes width x height pixels from the top-left of the image to the stream. The stream is
      * left open for the caller to close.
      */
    public void saveBitmap(OutputStream out, Image image, int width, int height) throws IOException
    {
        int[] pixels = new int[width * height];
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try
        {
            if (!grabber.grabPixels())
                throw new IOException("The image pixels could not be read");
        }
        catch (InterruptedException e)
        {
            throw new IOException("Interrupted while reading the image pixels");
        }

        int padding = (4 - (width * 3) % 4) % 4;
        int rowSize = width * 3 + padding;
        int imageSize = rowSize * height;
        int fileSize = FILE_HEADER_SIZE + INFO_HEADER_SIZE + imageSize;

        byte[] data = new byte[fileSize];
        int pos = 0;

        // File header: "BM", file size, two reserved words, offset of the pixel data.
        data[pos++] = 'B';
        data[pos++] = 'M';
        pos = putInt(data, pos, fileSize);
        pos = putInt(data, pos, 0);
        pos = putInt(data, pos, FILE_HEADER_SIZE + INFO_HEADER_SIZE);

        // Info header: size, width, height, one plane, 24 bits, no compression, image size,
        // 72 dpi both ways (2835 pixels per metre), no palette.
        pos = putInt(data, pos, INFO_HEADER_SIZE);
        pos = putInt(data, pos, width);
        pos = putInt(data, pos, height);
        pos = putShort(data, pos, 1);
        pos = putShort(data, pos, 24);
        pos = putInt(data, pos, 0);
        pos = putInt(data, pos, imageSize);
        pos = putInt(data, pos, 2835);
        pos = putInt(data, pos, 2835);
        pos = putInt(data, pos, 0);
        pos = putInt(data, pos, 0);

        // Pixel rows from the bottom of the image up, each pixel blue, green, red.
        for (int row = height - 1; row >= 0; row--)
        {
            for (int col = 0; col < width; col++)
            {
                int rgb = pixels[row * width + col];
                data[pos++] = (byte)(rgb & 0xff);
                data[pos++] = (byte)((rgb >> 8) & 0xff);
                data[pos++] = (byte)((rgb >> 16) & 0xff);
            }
            pos += padding;
        }

        out.write(data);
        out.flush();
    }

    private static int putInt(byte[] data, int pos, int value)
    {
        data[pos++] = (byte)(value & 0xff);
        data[pos++] = (byte)((value >> 8) & 0xff);
        data[pos++] = (byte)((value >> 16) & 0xff);
        data[pos++] = (byte)((value >> 24) & 0xff);
        return pos;
    }

    private static int putShort(byte[] data, int pos, int value)
    {
        data[pos++] = (byte)(value & 0xff);
        data[pos++] = (byte)((value >> 8) & 0xff);
        return pos;
    }
}
