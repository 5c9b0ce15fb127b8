/*
 * Gson fills this from the geocoder's JSON reply. Callers read status, then result.location for
 * lat and lng, and may write the queried number onto result through setPhoneNumber.
 */
package com.quaneren.phonelocation.bean;

/**
 * The geocoder's reply: status, and result.location with lat and lng.
 */
public class PhoneAddressBean {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LocationBean location;
        /**
         * Written only through setPhoneNumber. There is no getter in this class.
         */
        private String phoneNumber;

        public LocationBean getLocation() {
            return location;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public static class LocationBean {
            /**
             * Degrees. Both stay 0.0 when the reply has no such fields, since Gson leaves missing
             * primitives at their default.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
