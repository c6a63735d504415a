package com.obnetec.domain.model.authentication;

/**
 * The server's answer to a profile update.
 */
public class Token {
}
