/*
 * Writes and parses a binary container made of a fixed 96-byte header followed by raw data.
 * toBytes joins the header and data; readFile parses the header through readHeader and then reads
 * the rest of the stream into data. The header layout is a signature, two single bytes, width,
 * height, a 16-bit format and the data length, zero-padded, in ByteBuffer's big-endian order. Both
 * header and data must be set before toBytes.
 */
package com.ixvovia.photogrid.selfie;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class SelfieFile {
    /**
     * The raw payload, which is null until set or after a rejected read.
     */
    private byte[] data;
    private SelfieHeader header;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeader(SelfieHeader header) {
        this.header = header;
    }

    public byte[] toBytes() throws IllegalAccessException {
        if (header == null) {
            throw new IllegalAccessException("please init file head");
        }
        if (data == null) {
            throw new IllegalAccessException("Please fill data first");
        }
        ByteBuffer buffer = ByteBuffer.allocate(data.length + SelfieHeader.HEADER_LENGTH);
        // The header's dataLength is written as set and is not taken from data.length.
        buffer.put(header.toBytes());
        buffer.put(data);
        return buffer.array();
    }

    /**
     * Returns null for a null stream, when fewer than 96 header bytes can be read, when reading
     * them throws, or when the signature is not a selfie file's.
     */
    public SelfieHeader readHeader(InputStream in) {
        if (in == null) {
            return null;
        }
        SelfieHeader head = null;
        try {
            byte[] headerBytes = new byte[SelfieHeader.HEADER_LENGTH];
            // readFully throws EOFException if fewer than 96 bytes arrive, which leaves head null.
            new DataInputStream(in).readFully(headerBytes);
            head = new SelfieHeader();
            head.parse(headerBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            head = null;
        }
        return head;
    }

    /**
     * The header is replaced before the body is read. If the body is rejected, data is null.
     */
    public void readFile(InputStream in) {
        try {
            header = readHeader(in);
            if (header == null) {
                return;
            }
            int dataLength = header.getDataLength();
            if (dataLength < 0) {
                throw new IOException("Invalid data length: " + dataLength);
            }
            // The initial capacity is capped at 1 MiB; a declared 5,000,000 bytes starts with
            // 1,048,576.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(dataLength, 1024 * 1024));
            byte[] temp = new byte[1024 * 1024];
            int len = 0;
            while ((len = in.read(temp)) != -1) {
                // With a declared length of 100 and 80 bytes already buffered, a read of 30 bytes
                // exceeds the remaining 20 and throws. A shorter stream is accepted.
                if (len > dataLength - buffer.size()) {
                    throw new IOException("Data exceeds declared length");
                }
                buffer.write(temp, 0, len);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The header stays set even when the body is rejected.
            data = null;
        }
    }

    public static class SelfieHeader {
        private int format;
        private int width;
        private int height;
        private int dataLength;

        public static final int HEADER_LENGTH = 96;
        public final byte[] signature = {
                'L', 'S'
        };

        public int getFormat() {
            return format;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getDataLength() {
            return dataLength;
        }

        public void setDataLength(int dataLength) {
            this.dataLength = dataLength;
        }

        public byte[] toBytes() {
            ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH);
            buffer.put(signature);
            buffer.put((byte) 1);
            // 96 fits in a signed byte, so it is written unchanged.
            buffer.put((byte) HEADER_LENGTH);
            buffer.putInt(width);
            buffer.putInt(height);
            // Format is truncated to 16 bits and sign-extended by parse, so 40000 reads back as
            // -25536.
            buffer.putShort((short) format);
            buffer.putInt(dataLength);

            // 78 zero bytes pad the 18 written bytes out to 96.
            for (int i = 0; i < 78; i++) {
                buffer.put((byte) 0);
            }
            return buffer.array();
        }

        public void parse(byte[] bytes) throws IllegalAccessException {
            // At least 18 bytes are needed, or the reads throw BufferUnderflowException;
            // readHeader always supplies 96.
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            byte[] signature = new byte[2];
            buffer.get(signature);
            if (this.signature[0] != signature[0] || this.signature[1] != signature[1]) {
                throw new IllegalAccessException("File is not selfie file");
            }
            // The version and header-length bytes are skipped without being checked.
            buffer.get();
            buffer.get();
            width = buffer.getInt();
            height = buffer.getInt();
            format = buffer.getShort();
            dataLength = buffer.getInt();
        }
    }
}
