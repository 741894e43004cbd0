/*
 * Parsed certificate details, with the issuer and subject distinguished-name parts as nested
 * Serializable beans. StsCacheUtil.parseCertInfo fills every field and uses empty strings for
 * absent keys, so the two beans are never null after parsing. The issuer bean carries a C part,
 * and the subject bean carries an E part in its place.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 证书信息，由服务返回的signCertInfo/encCertInfo（json串）解析而来
 */
public class StsCertInfo implements Serializable {
    /** 证书序列号 */
    public String certSN;
    /** 证书版本 */
    public String version;
    /** 有效期起始 */
    public String notBefore;
    /** 有效期截止 */
    public String notAfter;
    /** 证书算法 */
    public String certAlgorithm;
    /** 颁发者 */
    public IssuerDNBean issuerDN;
    /** 使用者 */
    public SubjectDNBean subjectDN;

    public static class IssuerDNBean implements Serializable {
        public String CN;
        public String OU;
        public String O;
        public String L;
        public String ST;
        public String C;
    }

    public static class SubjectDNBean implements Serializable {
        public String CN;
        public String OU;
        public String O;
        public String L;
        public String ST;
        public String E;
    }
}
