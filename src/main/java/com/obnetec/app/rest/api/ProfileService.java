/*
 * Declares a Retrofit HTTP PUT that sends a User to a profile path keyed by a token and returns a
 * Token.
 */
package com.obnetec.app.rest.api;

import com.obnetec.domain.model.User;
import com.obnetec.domain.model.authentication.Token;

import retrofit.http.Body;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface ProfileService {

    @PUT("/profile/current/{token}")
    Token updateUser(@Path("token") String token, @Body User user);

}
