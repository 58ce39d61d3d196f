/*
 * Holds the String keys under which OCR and biodata fields are stored, grouped by comments into
 * general, Malaysian, Singaporean, licence, passport, Indonesian and Thai collections. Keys mix
 * naming styles (FrontResult, cardNumber, issuing_country, fullName_oneline, rTRW), so each must
 * be copied exactly; a key built by converting a constant name would not match. No annotation
 * restricts parameters to these strings.
 */
package com.garraro.util.models.enums;

public class XOCRVariable {

    /*  OCR Data Collections */
    public static final String FRONT_RESULT = "FrontResult";
    /**
     * FrontResult and BackResult are capitalised while dateUpdated below is not, even within the
     * same group.
     */
    public static final String BACK_RESULT = "BackResult";
    public static final String ONBOARDING_ID = "OnBoardingID";
    public static final String REFERENCE_ID = "ReferenceID";
    public static final String DATE_UPDATED = "dateUpdated";

    /*  Biodata Collections */
    public static final String STATUS = "status";
    public static final String DOCUMENT_TYPE = "documentType";
    /**
     * Uses snake case, unlike the camel-case keys around it in this group.
     */
    public static final String ISSUING_COUNTRY = "issuing_country";
    public static final String CARD_NUMBER = "cardNumber";
    /**
     * cardNumber and documentNumber are separate keys, so a value stored under one is not found
     * under the other.
     */
    public static final String DOCUMENT_NUMBER = "documentNumber";

    /*  Basic Biodata Collections */
    public static final String FULL_NAME_ONE_LINE = "fullName_oneline";

    /*  Full Biodata Collections */
    public static final String FULL_NAME = "fullName";
    public static final String GENDER = "gender";
    public static final String NATIONALITY = "nationality";
    /**
     * Date keys follow camel case, with the date word placed differently in dateOfBirth and
     * expiredDate.
     */
    public static final String DATE_OF_BIRTH = "dateOfBirth";
    public static final String PLACE_OF_BIRTH = "placeOfBirth";
    public static final String COUNTRY_OF_BIRTH = "countryOfBirth";
    public static final String CITIZENSHIP = "citizenship";
    public static final String EXPIRED_DATE = "expiredDate";
    public static final String DATE_OF_ISSUE = "dateOfIssue";
    public static final String SECTOR = "sector";
    public static final String JOB = "job";
    public static final String DISTRICT = "district";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String VILLAGE = "village";
    public static final String PROVINCE = "province";
    public static final String POSTCODE = "postcode";
    /**
     * address_full differs from the Singapore key address, so the two fields do not overwrite each
     * other.
     */
    public static final String FULL_ADDRESS = "address_full";

    /*  Malaysia   */
    public static final String BACK_EXPIRED_DATE = "backExpiredDate";
    /**
     * Malaysian back-side keys add a back prefix to the front-side names, keeping both sides'
     * values apart in one collection.
     */
    public static final String BACK_DATE_OF_ISSUE = "backDateOfIssue";
    public static final String BACK_DOCUMENT_NUMBER = "backDocumentNumber";
    /**
     * Adds an Old suffix so a second back document number can be stored beside backDocumentNumber.
     */
    public static final String BACK_DOCUMENT_NUMBER_OLD = "backDocumentNumberOld";

    /* Singapore */
    public static final String RACE = "race";
    public static final String RELIGION = "religion";
    /**
     * Plain address here, distinct from address_full above.
     */
    public static final String ADDRESS = "address";

    /*  DL Collections */
    public static final String DATE_OF_APPLICATION = "dateOfApplication";
    /**
     * Licence keys use camel case like most biodata keys.
     */
    public static final String DRIVING_LICENSE_CLASS = "drivingLicenseClass";

    /*  Passport Collections */
    public static final String BLOOD_TYPE = "bloodType";
    /**
     * Passport keys include employer and faculty details that share no prefix with the other
     * groups.
     */
    public static final String FOREIGN_IDENTIFICATION_NO = "foreignIdentificationNo";
    public static final String EMPLOYMENT_OCCUPATION = "employmentOccupation";
    public static final String EMPLOYER_INFO = "employerInfo";
    public static final String FACULTY_INFO = "facultyInfo";
    public static final String FACULTY_ADDRESS = "facultyAddress";
    /**
     * Spells Zipcode with a lower-case c inside the key, which must be matched exactly.
     */
    public static final String FACULTY_CITY_ZIP_CODE_STATE = "facultyCityZipcodeState";

    /*  Indoneisa Collections */
    public static final String RTRW = "rTRW";

    /*  Thailand Collections */
    public static final String ARMY_ID = "army_id";

}
