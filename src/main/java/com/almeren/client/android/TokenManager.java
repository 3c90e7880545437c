package com.almeren.client.android;

import android.support.annotation.Nullable;

import java.io.IOException;

/**
 * Tokens and credentials are kept in the provider's preferences, so they persist across restarts.
 */
public class TokenManager extends TokenProvider {
  private TokenStore tokenStore;

  private static final String TAG = "ax";

  public static interface TokenStore {
    /**
     * Return the subject authentication string, if present.
     *
     * @see AuthHeaders#basicAuth(String, String)
     */
    public String getRefreshAuth();

    /**
     * Stores the given refresh token.
     */
    public void setStoredRefreshToken(String idRefreshToken);

    /**
     * Returns the stored refresh token if present.
     */
    public String getStoredRefreshToken();

    /**
     * Stores the given access token.
     */
    public void setStoredAccessToken(String idToken);

    /**
     * Returns the stored access token if present.
     */
    public String getStoredAccessToken();
  }

  TokenManager(final PlacedProvider provider, String userAgent) {
    super(null, userAgent, provider.getSdkName());

    // getRefreshAuth returns null when no subject key is stored, even if a subject auth exists.
    // Stored subject auth is preferred over basic auth built from key and password.
    tokenStore = new TokenStore() {

      @Override
      public String getRefreshAuth() {
        String key = provider.getLastCachedSubjectKey();

        if (isMissing(key))
          return null;

        // subject auth
        String subjectAuth = provider.getLastCachedSubjectAuth();

        if (!isMissing(subjectAuth))
          return subjectAuth;

        // app user key & password
        String pwd = provider.getLastCachedSubjectPassword();

        if (!isMissing(pwd))
          return AuthHeaders.basicAuth(key, pwd);

        return null;
      }

      @Override
      public void setStoredRefreshToken(String idRefreshToken) {
        provider.setLastCachedRefreshToken(idRefreshToken);
      }

      @Override
      public String getStoredRefreshToken() {
        return provider.getLastCachedRefreshToken();
      }

      @Override
      public void setStoredAccessToken(String idToken) {
        provider.setLastCachedToken(idToken);
      }

      @Override
      public String getStoredAccessToken() {
        return provider.getLastCachedToken();
      }
    };

    // Tokens are loaded once here. Later changes to preferences are picked up only by the refresh
    // methods.
    loadTokens();
  }

  TokenManager(final PlacedProvider provider) {
    this(provider, provider.getUserAgent());
  }

  /**
   * Stored raw values are wrapped with freshAuth or tokenAuth before being held. Comparisons
   * elsewhere must wrap the stored value the same way before calling equals.
   */
  public void loadTokens() {
    // load authentication information
    setAuth(tokenStore.getRefreshAuth());

    // load refresh token
    setRefreshToken(tokenStore.getStoredRefreshToken() != null ? AuthHeaders.freshAuth(tokenStore.getStoredRefreshToken()) : null);

    // load access token
    setAccessToken(tokenStore.getStoredAccessToken() != null ? AuthHeaders.tokenAuth(tokenStore.getStoredAccessToken()) : null);
  }

  public boolean hasAccessToken() {
    return getAccessToken() != null;
  }

  /**
   * Synchronized to ensure only one refresh token is fetched.
   */
  @Override
  protected void refreshRefreshToken() throws IOException {
    // The lock is the class object, so refreshes are serialized across every TokenManager
    // instance.
    synchronized (TokenManager.class) {
      if (getRefreshToken() == null && getAuth() != null) {
        // check shared preferences for latest idRefreshToken token
        String storedRefreshToken = tokenStore.getStoredRefreshToken();

        // The stored refresh token is reused only while the current auth still equals the stored
        // auth. Otherwise a new one is fetched.
        if (storedRefreshToken != null && getAuth().equals(tokenStore.getRefreshAuth())) {
          // subject key has not changed and stored PFRST is present, use it
          Logger.debug(TAG, new Object[]{"Found refresh token in shared preferences. Using it."});
          setRefreshToken(AuthHeaders.freshAuth(storedRefreshToken));
        } else {
          // attempt to fetch new refresh token from the API
          String refreshToken = fetchRefreshToken();

          // store the idToken
          if (refreshToken != null) {
            Logger.debug(TAG, new Object[]{"Successfully retrieved PFRESH"});

            // The token is persisted only if the auth it was fetched with still matches storage. A
            // token obtained under since-replaced credentials is not saved.
            if (hasValidRefreshToken())
              tokenStore.setStoredRefreshToken(refreshToken);
          } else
            Logger.error(TAG, "Failed to retrieve PFRESH");
        }
      }
    }
  }

  /**
   * Synchronized to ensure only one access token is fetched.
   */
  @Override
  protected boolean refreshAccessToken(boolean forceRefresh) throws IOException {
    // Returns true when an access token was taken from storage or fetched. Returns false when one
    // already existed without forceRefresh, when the fetch failed, or when no refresh token is
    // available.
    synchronized (TokenManager.class) {
      if (getAccessToken() != null && !forceRefresh) {
        return false;
      }

      // make sure we have a valid refresh token
      refreshRefreshToken();

      if (getRefreshToken() != null) {
        // we have a refresh token, try to get an access token

        // check shared preferences for latest idToken
        String storedAccessToken = tokenStore.getStoredAccessToken();

        // A stored access token is adopted only if it differs from the one in memory and was
        // stored under the same refresh token currently held.
        if (storedAccessToken != null
            && !tokensMatch(storedAccessToken, getAccessToken())
            && tokenStore.getStoredRefreshToken() != null
            && getRefreshToken().equals(AuthHeaders.freshAuth(tokenStore.getStoredRefreshToken()))) {
          Logger.debug(TAG, new Object[]{"Found PTOK token in shared preferences. Using it."});
          setAccessToken(AuthHeaders.tokenAuth(storedAccessToken));
        } else {
          // attempt to fetch new access token from the API
          String accessToken = fetchAccessToken();

          // store the token
          if (accessToken != null) {
            Logger.debug(TAG, new Object[]{"Successfully refreshed PTOK"});

            // The new access token is saved only if the in-memory refresh token still matches the
            // stored one.
            if (hasValidAccessToken())
              tokenStore.setStoredAccessToken(accessToken);
          } else {
            Logger.error(TAG, "Failed to refresh PTOK");
            return false;
          }
        }

        return true;
      } else {
        // no refresh token, no access token can be retrieved
        Logger.debug(TAG, new Object[]{"No refresh auth available to retrieve PTOK"});
      }

      return false;
    }
  }

  /**
   * idToken is a raw stored value and accessToken is already wrapped, so idToken is wrapped before
   * comparing. Two nulls count as a match.
   */
  private boolean tokensMatch(@Nullable String idToken, @Nullable String accessToken) {
    if (idToken == null && accessToken == null) {
      return true;
    }

    if (idToken == null || accessToken == null) {
      return false;
    }

    return AuthHeaders.tokenAuth(idToken).equals(accessToken);
  }

  /**
   * Determines if the current refresh token matches the stored refresh token.
   */
  private boolean hasValidAccessToken() {
    if (getRefreshToken() == null)
      return false;

    String storedRefreshToken = tokenStore.getStoredRefreshToken();

    if (storedRefreshToken == null)
      return false;

    return getRefreshToken().equals(AuthHeaders.freshAuth(storedRefreshToken));
  }

  /**
   * Determines if the current authentication matches the stored app user authentication.
   */
  private boolean hasValidRefreshToken() {
    if (getAuth() == null)
      return false;

    String storedSubjectAuth = tokenStore.getRefreshAuth();

    if (storedSubjectAuth == null)
      return false;

    return getAuth().equals(storedSubjectAuth);
  }
}
