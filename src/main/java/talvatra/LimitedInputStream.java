package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fails once more than the given number of bytes has been read.
 */
public final class LimitedInputStream extends FilterInputStream {
	private final long limit;
	/**
	 * Bytes read so far. Reaching exactly the limit is allowed; one byte more fails.
	 */
	private long count;

	public LimitedInputStream( InputStream in, long limit ) {
		super( in );
		this.limit = limit;
	}

	@Override
	public int read() throws IOException {
		final int c = super.read();
		if ( c >= 0 )
			count( 1 );
		return c;
	}

	@Override
	public int read( byte[] b, int off, int len ) throws IOException {
		final int n = super.read( b, off, len );
		if ( n > 0 )
			count( n );
		return n;
	}

	/**
	 * Example: limit 10, reads of 6 then 5 bytes. The second read brings count to 11 and throws
	 * after its bytes are already in the buffer.
	 */
	private void count( long n ) throws IOException {
		count += n;
		if ( count > limit )
			throw new IOException( "More than " + limit + " bytes to read." );
	}
}
