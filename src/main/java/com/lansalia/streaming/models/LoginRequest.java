package com.lansalia.streaming.models;

/**
 * Corps JSON de la connexion par mot de passe.
 */
public class LoginRequest {
    private String email;
    private String password;
    private String code;

    /**
     * The field names are the JSON keys sent, so renaming one changes the request.
     */
    public LoginRequest(String email, String password, String code) {
        this.email = email;
        this.password = password;
        this.code = code;
    }
}
