package com.symedor.netoptimizer.datalayers.model;

/**
 * The consent server's answer: the privacy policy address and whether the user is in the EEA,
 * where ads need the user's consent.
 */
public class Consent {
    /**
     * Gson fills these private fields by name, so a renamed field silently stays null or false.
     */
    private ConsentData data;

    public ConsentData getData() {
        return data;
    }

    public static class ConsentData {
        /**
         * False when the server leaves it out.
         */
        private boolean eeaUser;
        private Account account;

        public boolean isEeaUser() {
            return eeaUser;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
