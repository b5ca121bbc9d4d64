/*
 * Gson model of the claims carried in a parsed login token: a mobile extref block under "extref",
 * a fixed-line block under "extref_fixo" and a phone number. Both blocks extend ExtRefBase, where
 * each field holds one vendor's reference string under its own JSON key. Provisioning hands a
 * parsed model, a vendor field name and a landline flag to FirebaseTokenUtils.getExtRefValue. When
 * that yields null or empty, it asks the backend to provision.
 */
package br.com.fs.fslogin.rest;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class TokenModel {

    @SerializedName("extref")
    @Expose
    private ExtRefMobile extref;
    @SerializedName("extref_fixo")
    @Expose
    private ExtRefFixed extrefFixa;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public ExtRefMobile getExtref() {
        return extref;
    }

    public void setExtref(ExtRefMobile extref) {
        this.extref = extref;
    }

    public ExtRefFixed getExtrefFixa() {
        return extrefFixa;
    }

    public void setExtrefFixa(ExtRefFixed extrefFixa) {
        this.extrefFixa = extrefFixa;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Abstract base holding the vendor reference fields shared by both extref blocks, so a vendor
     * key added here appears in both. An absent key leaves its field null.
     */
    @Keep
    public abstract class ExtRefBase implements Serializable {

        @SerializedName("kaspersky_security")
        @Expose
        private String kasperskySecurity;

        public String getKasperskySecurity() {
            return kasperskySecurity;
        }

        public void setKasperskySecurity(String kasperskySecurity) {
            this.kasperskySecurity = kasperskySecurity;
        }

        @SerializedName("qustodio")
        @Expose
        private String qustodio;

        public String getQustodio() {
            return qustodio;
        }

        public void setQustodio(String qustodio) {
            this.qustodio = qustodio;
        }

        @SerializedName("anchorfree")
        @Expose
        private String anchorfree;

        @SerializedName("fsvendor")
        @Expose
        private String fsvendor;

        @SerializedName("kaspersky_antiroubo")
        @Expose
        private String kasperskyAntiroubo;

        /**
         * Its JSON key equals the vendor field name FSVpnProvisioning supplies, and it is the only
         * field here with a getter but no setter.
         */
        @SerializedName("fsvpn")
        @Expose
        private String fsvpn;

        @SerializedName("learning")
        @Expose
        private String learning;

        public String getAnchorfree() {
            return anchorfree;
        }

        public void setAnchorfree(String anchorfree) {
            this.anchorfree = anchorfree;
        }

        public String getFunambol() {
            return funambol;
        }

        public void setFunambol(String funambol) {
            this.funambol = funambol;
        }

        /**
         * Declared below its accessors; Gson binds it by the annotation, not by position.
         */
        @SerializedName("funambol")
        @Expose
        private String funambol;

        public String getFsvendor() {
            return fsvendor;
        }

        public void setFsvendor(String fsvendor) {
            this.fsvendor = fsvendor;
        }


        public String getKasperskyAntiroubo() {
            return kasperskyAntiroubo;
        }

        public void setKasperskyAntiroubo(String antiroubo) {
            this.kasperskyAntiroubo = antiroubo;
        }

        public String getFsVpn() {
            return fsvpn;
        }

        public String getLearning() {
            return learning;
        }

        public void setLearning(String learning) {
            this.learning = learning;
        }
    }

    /**
     * Filled from "extref" and adds nothing to ExtRefBase, so the two block types differ only in
     * which key fills them.
     */
    public class ExtRefMobile extends ExtRefBase {

        /**
         * Protected, so only this package and subclasses can construct one, always through an
         * enclosing TokenModel.
         */
        protected ExtRefMobile() {
        }
    }

    public class ExtRefFixed extends ExtRefBase {

        protected ExtRefFixed() {
        }
    }

    /**
     * Gson model of email, affid, sku and pass values; TokenModel declares no field of this type.
     */
    @Keep
    public class McAfeeExtra implements Serializable {

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("affid")
        @Expose
        private String affid;

        @SerializedName("sku")
        @Expose
        private String sku;

        @SerializedName("pass")
        @Expose
        private String password;


        /**
         * Unlike the annotated fields, pin and locale start with fixed values and have getters but
         * no setters.
         */
        private String pin = "123456";

        private String locale = "pt-br";

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAffid() {
            return affid;
        }

        public void setAffid(String affid) {
            this.affid = affid;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getPin() {
            return pin;
        }

        public String getLocale() {
            return locale;
        }
    }
}
