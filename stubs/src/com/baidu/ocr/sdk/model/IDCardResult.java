// Plain stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardResult); the OCR service is not
// rebuilt here, so no result is ever made. The fields read off an ID card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private Word name;
    private Word gender;
    private Word ethnic;
    private Word birthday;
    private Word address;
    private Word idNumber;
    private Word issueAuthority;
    private Word signDate;
    private Word expiryDate;

    /**
     * Every getter here gives null, as no field is ever set. The SDK fills them from the
     * recognition response.
     */
    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getAddress() {
        return address;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
