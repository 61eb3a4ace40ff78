package network;

import api2.LoggingApiClient;

/**
 * The API client under the name part of the presenters import: {@link LoggingApiClient#getApiService()}.
 */
public class ApiClient extends LoggingApiClient {
}
