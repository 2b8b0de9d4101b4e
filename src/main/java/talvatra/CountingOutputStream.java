/*
 * Discards written bytes and reports only how many were written, as input or as output depending
 * on the flag.
 */
package talvatra;

import java.io.OutputStream;

final class CountingOutputStream extends OutputStream {
	private final ByteCounter counter;
	private final boolean input;

	public CountingOutputStream(ByteCounter counter, boolean input) {
		this.counter = counter;
		this.input = input;
	}

	@Override
	public void write(final int b) {
		this.counter.count(this.input ? 1 : 0, !this.input ? 1 : 0);
	}

	@Override
	public void write(final byte[] bytes, final int offset, final int length) {
		// Only length matters because the bytes are never kept, so offset is ignored; writing 5
		// bytes to an output stream reports (0, 5).
		this.counter.count(this.input ? length : 0, !this.input ? length : 0);
	}
}
