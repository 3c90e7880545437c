package com.quamevio.sdk.api.models.get;

/**
 * Body of the music server's user answers: {"user": {...}}.
 */
public class UserInfo {
    private UserInfoResponse user;

    public UserInfoResponse getUser() {
        return user;
    }

    /**
     * The user record as the server sends it; every value is a string.
     */
    public static class UserInfoResponse {
        private String user_id;
        private String username;
        private String first_name;
        private String last_name;
        private String email;
        private String user_token;
        private String register_date;
        private String last_visit_date;
        private String expire_date;
        private String start_date;
        private String subscription_id;
        private String sub_months;
        private String subscription_downloads;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getRegister_date() {
            return register_date;
        }

        public String getLast_visit_date() {
            return last_visit_date;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getSubscription_id() {
            return subscription_id;
        }

        public String getSub_months() {
            return sub_months;
        }

        public String getSubscription_downloads() {
            return subscription_downloads;
        }
    }
}
