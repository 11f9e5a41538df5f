package com.lansalia.streaming.api;

/**
 * Enveloppe commune des réponses du serveur: {"success", "data", "message", "error": {"message"}}.
 */
public class ApiResponse<T> {
    /**
     * Fields absent from the JSON keep their defaults: success is false and the others are null.
     */
    private boolean success;
    private T data;
    private String message;
    private ApiError error;

    public boolean isSuccess() { return success; }
    public T getData() { return data; }
    public String getMessage() { return message; }
    public ApiError getError() { return error; }

    public static class ApiError {
        private String message;

        public String getMessage() { return message; }
    }
}
