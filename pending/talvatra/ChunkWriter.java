package talvatra;

/**
 * Copies source text within bounds[0]..bounds[1] over document text from start to end.
 */
class ChunkWriter implements Runnable {
  final ChunkState state;

  ChunkWriter(ChunkState state) {
    this.state = state;
  }

  public void run() {
    String text = this.state.owner.source.getText(this.state.bounds[0], this.state.bounds[1]);
    this.state.owner.document.replace(this.state.start, this.state.end - this.state.start, text);
  }
}
