package mapping;

/**
 * Carrier codes of the one-tap login (1, 2, 3) as carrier names ("CM", "CU", "CT"; "" otherwise).
 */
public class OperatorCodeMapper {

    public static String toName(int code) {
        switch (code) {
            case 1:
                return "CM";
            case 2:
                return "CU";
            case 3:
                return "CT";
            default:
                return "";
        }
    }
}
