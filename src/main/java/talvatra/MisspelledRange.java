/*
 * Immutable pair of a misspelled word and its start offset in the text, with the end derived from
 * the word length.
 */
package talvatra;

public final class MisspelledRange {
	private final String word;
	private final int offset;

	public MisspelledRange(String word, int offset) {
		this.word = word;
		this.offset = offset;
	}

	@Override
	public String toString() {
		return word + "(" + offset + "," + getEnd() + ")";
	}

	public String getWord() {
		return word;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * The end is exclusive: "teh" at offset 10 gives 13, and toString prints teh(10,13).
	 */
	public int getEnd() {
		return offset + word.length();
	}
}
