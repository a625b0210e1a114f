/*
 * Holds one stored person's record: an id, a name, a birthday as a long, and image and number
 * strings. Constructors and setters are package-private, so only this package can build or change
 * a User, while the getters are public.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

public class User {
    private int _id;
    private String _name;
    private long _birthday;
    private String _image;
    private String _number;

    /**
     * Leaves every field at its default: 0 for the numbers and null for the strings.
     */
    User() {
    }

    User(int id, String name, long birthday, String image, String number) {
        _id = id;
        _name = name;
        _birthday = birthday;
        _image = image;
        _number = number;
    }

    /**
     * _id stays 0 until set_id assigns it.
     */
    User(String name, long birthday, String image, String number) {
        _name = name;
        _birthday = birthday;
        _image = image;
        _number = number;
    }

    void set_birthday(long _birthday) {
        this._birthday = _birthday;
    }

    void set_id(int _id) {
        this._id = _id;
    }

    void set_image(String _image) {
        this._image = _image;
    }

    void set_name(String _name) {
        this._name = _name;
    }

    void set_number(String _number) {
        this._number = _number;
    }

    public long get_birthday() {
        return _birthday;
    }

    public int get_id() {
        return _id;
    }

    public String get_image() {
        return _image;
    }

    public String get_name() {
        return _name;
    }

    public String get_number() {
        return _number;
    }
}
