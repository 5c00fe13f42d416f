/*
 * Enum of transaction kinds, each with an int id and a fixed row-id string. Most kinds come in
 * pairs whose names differ only by the suffix STO, and getOpposite switches between the two by
 * name. fromCode turns a text code into a constant case-insensitively and gives null for null,
 * empty or unknown codes.
 */
package com.brabetix.core.data.entity;

public enum VrstaTransakcijeEnum {

    /**
     * Ids are neither consecutive nor in declaration order: 21 is unused and ZAK (27) is declared
     * after the 100s, so ordinal() does not match getId().
     */
    BRRAC(-1, "00ED2839-0864-455D-8ECB-8F9BDFDABFA0"),

    PRC(0, "1CE8C600-D39E-42F6-A833-C950B691D69E"),

    MPNAR(1, "C55D0516-E2E8-449E-8868-6E83E664F01F"), MPNARSTO(2, "941BE8B0-6043-4166-9991-D043398255DB"),

    VPNAR(3, "61620FDC-18F3-4FA2-954A-D23FD773B67C"), VPNARSTO(4, "7A634348-D602-47EE-BF55-45B049C9DE0F"),

    MPOTK(5, "5319F19D-1AFA-4B15-B2DD-2361ACEE7F22"), MPOTKSTO(6, "701B0280-0CF8-4DD9-8C26-BD2314DC96EE"),

    MPRAC(7, "68F1CB9F-76DE-4425-8C0C-A06062BF4553"), MPRACSTO(8, "727E72A6-7BEB-4187-8CAC-5FCB6B741893"),

    VPOTK(9, "918A24EA-C8B9-4242-A0D6-EC87492AE997"), VPOTKSTO(10, "2F98A0A2-23BD-4945-A293-BC28059DFCC3"),

    VPRAC(11, "04BD7EDD-D2BB-461D-8A88-AC971F04CADC"), VPRACSTO(12, "F4F7BEB9-78BE-4AAB-8AC2-2797F9CF85FE"),

    MPRACR1(13, "B0647CAE-C5A8-4E33-BDE7-3B43B062B3B9"), MPRACR1STO(14, "BFB16DF8-E441-4D26-A6CE-2B2D4BD01BA0"),

    VPWEBNAR(15, "B41A9A17-02ED-436C-84BF-A8D88A1EFCA4"), VPWEBNARSTO(16, "1CB6C18F-46E8-4F64-A5B6-4D6B44B346DB"),

    MPWEBNAR(17, "747BF1A2-F910-4C84-A9F3-687EC46309D2"), MPWEBNARSTO(18, "975ADCB9-B601-4166-90E3-CC4BB30A108D"),

    TRANNAR(19, "077D0404-2F89-4BED-9072-07B458FD7693"), TRANNARSTO(20, "E0A1D06D-E986-4AE9-89EF-BBAFB839E902"),

    PRCSTO(22, "9504FD1C-396E-45BA-B17A-893EE40A1D46"), SNI(23, "8B763771-7B1E-4F2A-9A47-E6A19A6F801C"),

    SNISTO(24, "5D4133CB-7BE9-408D-B82A-05581B48DBA6"), GRA(25, "9A910F25-4B7D-457B-A415-AA852D1BD761"),
    GRASTO(26, "A1AB1A36-95CA-4B2B-84BA-EBC5EF680D10"), INV(100, "538ADEA1-6CA7-428F-9B0D-C4ACC2F0070D"),
    PRED(101, "288835B8-905A-4F78-BBE9-EFB338893DB7"),
    IZD(102, "074FEC32-B5E9-48FA-A4D4-A4F570A5E46E"),

    MSI(103, "FD934791-20E1-4E1F-A76C-3DC8A36B7AE8"), MSU(104, "5D04D0EC-7ADC-4162-ABA6-607098A8793D"),

    PREDSTO(105, "AFB33ADD-A1A9-4633-B77B-42465699C8A8"), IZDSTO(106, "5B6B6C77-1161-4AB6-A29A-F46DCADC40A1"), MSISTO(107, "E8E9F3B3-C805-4D2C-A6CF-A1AD9B57404D"), MSUSTO(108, "B242E0D1-0C2B-4772-803F-2FB4CD07230A"),

    ZAK(27, "AB1F8FAB-D5B2-45C5-B84E-5DAE33F9AB9E"), ZAKSTO(28, "920EE211-B75A-49BE-B2FB-4886CD17732C");

    private final int id;

    private final String rowid;

    private VrstaTransakcijeEnum(int id, String rowid) {
        this.id = id;
        this.rowid = rowid;
    }

    public int getId() {
        return id;
    }

    public String getRowid() {
        return rowid;
    }

    // Adds or strips the "STO" suffix to get the paired type
    public VrstaTransakcijeEnum getOpposite() {
        if (this.name().endsWith("STO")) {
            // Dropping the last three characters turns MPNARSTO into MPNAR.
            return VrstaTransakcijeEnum.valueOf(this.name().substring(0, this.name().length() - 3));
        } else {
            // BRRAC and INV have no STO twin, so for them valueOf throws IllegalArgumentException
            // to the caller.
            return VrstaTransakcijeEnum.valueOf(this.name() + "STO");
        }
    }

    public static VrstaTransakcijeEnum fromCode(String val) {
        // Guards null and the empty string only; a blank string like " " goes on to valueOf and
        // ends as null there.
        if (val == null || val.length() <= 0) {
            return null;
        }
        try {
            // Upper-casing first lets "mpnar" resolve to MPNAR; any exception from valueOf, as for
            // "xyz", becomes null.
            return VrstaTransakcijeEnum.valueOf(val.toUpperCase());
        } catch (Exception e) {
            return null;
        }
    }
}
