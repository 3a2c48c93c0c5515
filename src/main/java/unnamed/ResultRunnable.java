/*
 * Wraps a ResultSink so that its value or its failure reaches a MethodResult on the PhotosChannel
 * handler's thread. run does the work on whichever thread calls it and posts only the answer.
 */
package unnamed;

/**
 * Runs op off the main thread and answers result on the channel's main-thread handler with its
 * value or its failure.
 */
public final class ResultRunnable implements Runnable {
  public final ResultSink op;
  public final PhotosChannel channel;
  public final MethodResult result;
  public final byte kind;

  public ResultRunnable(ResultSink op, PhotosChannel channel, MethodResult result, byte k) {
    this.op = op;
    this.channel = channel;
    this.result = result;
    this.kind = k;
  }

  @Override
  public void run() {
    try {
      Object value = op.execute();
      channel.handler.post(() -> result.success(value));
    } catch (Throwable failure) {
      // A full device is told apart from other failures, as the wrapping exceptions are meant to.
      String code =
          failure instanceof NoSpaceException || failure instanceof SaveFailedException
              ? "noSpace"
              : "ioError";
      channel.handler.post(() -> result.error(code, failure.toString(), null));
    }
  }
}
