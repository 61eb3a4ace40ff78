/*
 * Holds the service base address and the certificate request path as shared string constants.
 */
package app.rtc;

public class ApiEndpoints {

  public static final String baseUrl = "https://api-test.example";
  public static final String certPath = "/api/v1/getCert";
}
