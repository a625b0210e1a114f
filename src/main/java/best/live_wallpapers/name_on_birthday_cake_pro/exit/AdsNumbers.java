/*
 * Serializable holder of a single string value, with package-private access.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.exit;

import java.io.Serializable;

class AdsNumbers implements Serializable {
    private String numbersString;

    String getNumbersString() {
        return numbersString;
    }

    void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }
}
