package unnamed;

public final class CancellableContinuation {
  public Object marker;

  public void onCancelled(ChannelSegment segment, int index) {
  }

  public void resumeWith(Object value) {
  }

  public Object tryResume(Boolean value, Object marker, Object onCancellation) {
    throw new UnsupportedOperationException("TODO");
  }

  public void cancel() {
  }

  public Object getResult() {
    throw new UnsupportedOperationException("TODO");
  }
}
