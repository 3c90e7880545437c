/*
 * Holds an expiry time and an authentication token exposed only through a getter; both model
 * conversions throw UnsupportedOperationException, so it cannot be converted.
 */
package com.almeren.client.android;

import android.support.annotation.NonNull;

public class AuthTokenDto implements DTOModel {

  private long expiresAt;
  private String authenticationToken;


  public String getAuthenticationToken() {
    return authenticationToken;
  }

  @Override
  @NonNull
  public Object toModel() {
    throw new UnsupportedOperationException();
  }
  @Override
  public DTOModel fromModel(@NonNull final Object model) {
    throw new UnsupportedOperationException();
  }
}
