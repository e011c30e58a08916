/*
 * Answers each HTTP request with the first listed file whose name ends the request path, or a
 * bodiless 404. A found file is streamed through NIO channels with a 32 KB buffer, and closing
 * both channels afterwards closes the file stream and the response body, which completes the
 * exchange.
 */
package com.jalrorio.oam.infomodel.communication.network2.swupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.List;

import javax.annotation.Nullable;

public class RequestHandler implements HttpHandler {

	List<File> fileList;

	public RequestHandler(List<File> fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handle(HttpExchange t) throws IOException {
		System.out.println("handling");
		URI request = t.getRequestURI();
		System.out.println(request.getPath());

		// Matching is a plain string suffix, so /x/app.bin and /xapp.bin both match a file named
		// app.bin; the earliest match in the list wins.
		File responseFile = getFile(request.getPath());
		if (responseFile != null) {
			System.out.println("file found, sending...");
			long responseSize = responseFile.length();
			t.sendResponseHeaders(200, responseSize);

			copy(new FileInputStream(responseFile), t.getResponseBody());

		} else {
			System.out.println("file not found");
			// -1 declares that no body follows; the body stream is still closed to end the
			// exchange.
			t.sendResponseHeaders(404, -1);
			t.getResponseBody().close();
		}
	}

	@Nullable
	File getFile(String requestedFile) {
		for (File file : fileList) {
			if (file != null && requestedFile.endsWith(file.getName())) {
				return file;
			}
		}
		return null;
	}

	private String readSome(InputStream is) throws IOException {

		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			int value = is.read();
			if (value >= 0) {
				temp.append(value);
			}
		}
		return temp.toString();
	}

	private void copy(InputStream in, OutputStream out) throws IOException {

		// Use NIO for fast copy.
		ReadableByteChannel source = Channels.newChannel(in);
		WritableByteChannel target = Channels.newChannel(out);
		ByteBuffer buffer = ByteBuffer.allocate(32768);
		try {
			while (source.read(buffer) != -1) {
				buffer.flip();
				// A single write may not drain the buffer, so this repeats until it is empty
				// before clear readies it for the next read.
				while (buffer.hasRemaining()) {
					target.write(buffer);
				}
				buffer.clear();
			}
		} finally {
			source.close();
			target.close();
		}
	}
}
