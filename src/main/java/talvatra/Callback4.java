package talvatra;

public abstract class Callback4 {
  public abstract void onSuccess();

  public void onFailure() {
  }
}
