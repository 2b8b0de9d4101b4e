package talvatra;

/**
 * Copies the chunk of the left view, given by offset and length, over the partner chunk of the
 * right view from start to end.
 */
class ChunkWriter implements Runnable {
  final CopyChunkListener state;

  ChunkWriter(CopyChunkListener state) {
    this.state = state;
  }

  public void run() {
    String text = this.state.owner.leftView.getText(this.state.range[0], this.state.range[1]);
    this.state.owner.rightView.replaceText(this.state.startIndex, this.state.endIndex - this.state.startIndex, text);
  }
}
