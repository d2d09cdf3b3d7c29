/*
 * Callback with three notifications: registration finished, presentation details delivered as
 * mixed typed values, and a final QBR mode string.
 */
package unnamed;

public interface SmartSightCallback {
  public abstract void onRegistrationWithSmartSightCompleted();

  public abstract void onPresentationInformationReceived(
      Long longValue,
      boolean flag,
      String firstText,
      int number,
      String secondText,
      String thirdText,
      Double firstValue,
      Double secondValue);

  public abstract void onQBRModeFinalised(String mode);
}
