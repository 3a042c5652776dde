/*
 * Control contract for a rising-number display: set the numbers and the duration, then start or
 * cancel it, and register a listener for the end.
 */
package happy.view;

public abstract interface IRiseNumber
{
  public abstract void start();

  public abstract void withNumber(float paramFloat1, float paramFloat2);

  public abstract void withNumber(int paramInt, float paramFloat);

  public abstract void setDuration(long paramLong);

  public abstract void cancel();

  public abstract void setOnEndListener(RiseNumberTextView.EndListener paramEndListener);
}
