/*
 * Stand-in for the PayPal SDK's CoreConfig (com.paypal.android.corepayments), written for this
 * project: the client id and environment, readable through getters.
 */
package com.paypal.android.corepayments;

public class CoreConfig {
    private final String clientId;
    private final Environment environment;

    public CoreConfig(String clientId, Environment environment) {
        this.clientId = clientId;
        this.environment = environment;
    }

    public String getClientId() { return clientId; }

    public Environment getEnvironment() { return environment; }
}
