/*
 * Lets the user add a new birthday entry or edit an existing one, with a name, a date, a number
 * and an optional profile picture, and writes it through DatabaseHandler. onCreate reads the
 * "page" extra into mode and, in edit mode, loads the stored User and fills the form from it. A
 * picture comes from the gallery (pick, resolve a file path, crop, show) or the camera
 * (setImageUri fixes the target path, capture, rotate, crop, show), with each result launcher
 * starting the next step and the steps sharing the imagePath, sourcePath and bitmap fields.
 * Save_class checks the form, saves the shown picture as a PNG in the app's files directory, adds
 * or updates the row, and finishes with RESULT_OK. The image column holds "1" when no picture is
 * saved.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview.ButtonRectangle;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview.ButtonRectangle2;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Click listeners and activity result callbacks here run on the main thread and share the fields
 * below, so a value set by one step of a flow, such as imagePath, is read by a later step of that
 * flow.
 */
public class NewBirthday extends AppCompatActivity {

    Button saveButton;
    EditText nameInput, dateInput;
    TextView numberInput;
    LinearLayout nameLayout;
    ImageView profileImage;
    /**
     * Set only in add mode when the shown picture is written out; its absolute path becomes the
     * image column of the new row.
     */
    File imageFile;
    /**
     * Absolute path of the camera target file, set by setImageUri before each capture and read by
     * the capture and crop callbacks through getImagePath.
     */
    String imagePath;
    DatabaseHandler databaseHandler;
    /**
     * Value of the "page" extra; "edit" makes onCreate fill the form and Save_class update the
     * existing row, any other value adds a new row.
     */
    String mode;
    /**
     * Holds the date chosen in the picker. It starts at the construction time and only the picker
     * callback changes it, so the future-date check in Save_class compares this field and not the
     * text in dateInput.
     */
    Calendar calendar;
    /**
     * Row loaded in edit mode; the edit save paths start from its birthday and keep that value
     * when the shown date does not parse.
     */
    User user;
    LayoutInflater layoutInflater;
    DatePickerDialog datePickerDialog;
    /**
     * Gallery-or-camera chooser built by captureImageInitialization; each of its buttons dismisses
     * it after launching, and also when the launch throws.
     */
    AlertDialog pickerDialog;
    AdView adView;
    FrameLayout adContainer;
    /**
     * Row id from the "idBirthday" extra, kept as text and parsed with Integer.parseInt each time
     * an updated User is built.
     */
    String birthdayId;
    /**
     * Passed as the Context to the dialogs, the database handler and the ad size lookup.
     */
    WeakReference<NewBirthday> activityRef;
    /**
     * Camera image after decoding and rotation in rotateImage; the crop callbacks decode their own
     * local bitmaps instead of reading this field.
     */
    Bitmap bitmap;
    /**
     * File path of the gallery pick, resolved by getRealPathFromURI and passed to the crop screen
     * by startCropImage.
     */
    String sourcePath;

    /**
     * A field initializer, so it runs during construction, before onCreate;
     * MyApplication.getInstance must already return the application at that point.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();

    /**
     * Starts calendar at the current time, which is the date the future-date check sees until the
     * user picks another one.
     */
    public NewBirthday() {
        this.calendar = Calendar.getInstance();
    }

    /**
     * Builds the chooser dialog in onCreate and stores it in pickerDialog; nothing in this method
     * shows it. The gallery button starts the same pick flow as the add control, and the camera
     * button first calls setImageUri so the capture Intent asks the camera to write into a new
     * file under the app's files directory while imagePath points at that file.
     */
    @SuppressLint("InflateParams")
    private void captureImageInitialization() {
        /* this is used to create the pop-up item */
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);

        best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview.Button gallery = (ButtonRectangle2) view.findViewById(R.id.gallery);
        best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.vview.Button camera = (ButtonRectangle) view.findViewById(R.id.camera);


        gallery.setOnClickListener(v -> {
            try {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);

                pickIntent.setType("image/*");
                pickImageLauncher.launch(pickIntent);
                pickerDialog.dismiss();
            } catch (Exception e) {
                pickerDialog.dismiss();
            }
        });


        camera.setOnClickListener(v -> {

            try {

                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,setImageUri());
                captureImageLauncher.launch(cameraintent);
                pickerDialog.dismiss();
            } catch (Exception e) {

                pickerDialog.dismiss();

            }

        });

        builder.setView(view);
        pickerDialog = builder.create();

        if (pickerDialog.getWindow() != null) {
            // The window is null-checked because the animation style can only be set on a window
            // that exists.
            pickerDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        }

    }
    /**
     * Registered in a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires. The callback first clears the full-screen-ad flag that
     * the add control sets, whatever the result, then resolves the picked content Uri to a file
     * path and opens the crop screen. Any exception on the way, including one thrown inside
     * getRealPathFromURI, ends in the "Image Not Found" toast.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            adsUtils.setFullScreenAdShowing(false);
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if(data !=null)
                {
                    try {
                        sourcePath = getRealPathFromURI(data.getData());
                        startCropImage();
                    } catch (Exception e) {
                        System.out.println("exception    " + e);
                        Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }
    });

    /**
     * Nothing is read from the result Intent; rotation and cropping both work from the path stored
     * by setImageUri before the launch. A cancelled capture opens nothing.
     */
    ActivityResultLauncher<Intent> captureImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> {
        if (result.getResultCode() == RESULT_OK) {

            rotateImage(getImagePath());
            startCameraCropImage();

        }
    });

    /**
     * Decodes the photo through decodeFileFromPath, turns it upright using its EXIF orientation
     * tag, then writes the result as a new timestamped JPEG at quality 90 and reloads bitmap from
     * that file.
     */
    private void rotateImage(String imagePath){

        // This is called from the camera result callback, which runs on the main thread.
        // runOnUiThread therefore runs this block at once rather than queueing it, and the block
        // finishes before startCameraCropImage runs.
        runOnUiThread(() -> {
            bitmap = decodeFileFromPath(imagePath);
            int orientation;
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(imagePath);
                // A file without the tag reads as ORIENTATION_NORMAL; that value and tags such as
                // the mirrored ones all reach the default case, which turns nothing.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180: {
                        // Rotating by the angle the tag names turns the stored pixels upright; for
                        // 90 and 270 the new bitmap has its width and height swapped.
                        matrix.postRotate(180);
                        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight() ,matrix,true);
                        break;
                    }case ExifInterface.ORIENTATION_ROTATE_270: {
                        matrix.postRotate(270);
                        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight() ,matrix,true);
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        matrix.postRotate(90);
                        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                        break;
                    }
                    // The matrix is still the identity here, so createBitmap only yields an
                    // unrotated bitmap.
                    default: {
                        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight() ,matrix,true);
                    }
                }
            }catch ( Throwable throwable){
                throwable.printStackTrace();
            }


            // A different file from the one at imagePath, named by the current time in
            // milliseconds.
            File file = new File(getFilesDir().getAbsolutePath(), "image" + new Date().getTime() + ".jpg");

            try (FileOutputStream fOut = new FileOutputStream(file)) {

                // After the reload, bitmap holds the decoded JPEG rather than the rotated copy
                // that was kept in memory.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Result of the camera crop. The returned "image-path" extra is only checked for null; the
     * picture shown is decoded from getImagePath(), the camera file. On success the delete control
     * appears and the add control is hidden, which the delete control reverses. An out-of-memory
     * decode is silently ignored, leaving the previous picture and controls as they were.
     */
    ActivityResultLauncher<Intent> cropResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if(data !=null)
                        {
                            String croppedPath =  data.getStringExtra("image-path");
                            if (croppedPath == null) {
                                return;
                            }
                            String path = getImagePath();
                            if (path != null)
                            {
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    profileImage.setImageBitmap(bitmap);
                                    findViewById(R.id.delete).setVisibility(View.VISIBLE);
                                    findViewById(R.id.add).setVisibility(View.GONE);

                                }catch (OutOfMemoryError ignored){

                                }

                            }
                        }

                    }

                }
            }
    );

    /**
     * Result of the gallery crop: the file named in the returned "image-path" extra is decoded and
     * shown, with the same add and delete toggle as the camera flow. A cancelled crop or a missing
     * path changes nothing, and an out-of-memory decode shows a toast instead.
     */
    ActivityResultLauncher<Intent> cropFromUriLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {


                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if(data !=null)
                        {
                            String croppedPath =  data.getStringExtra("image-path");
                            if (croppedPath == null) {
                                return;
                            }


                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(croppedPath);
                                profileImage.setImageBitmap(bitmap);
                                findViewById(R.id.delete).setVisibility(View.VISIBLE);
                                findViewById(R.id.add).setVisibility(View.GONE);

                            } catch (OutOfMemoryError e) {

                                Toast.makeText(getApplicationContext(), "Out of Memory", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }

                }
            }
    );

    /**
     * Reads the file twice through the content resolver: first with inJustDecodeBounds to get only
     * the size, then for real with a power-of-two inSampleSize. When the longer side exceeds 1024,
     * scale is 1024 over that side and the exponent is log2(1/scale) rounded. Example: 4000 by
     * 3000 gives scale 0.256, exponent round(1.97) = 2, inSampleSize 4, about 1000 by 750. A
     * 1200-pixel side gives round(0.23) = 0, so it is decoded at full size. Returns null on
     * IOException.
     */
    private  Bitmap decodeFileFromPath(String imagePath) {
        Uri imageUri = getImageUri(imagePath);
        int inSampleSize = 1;
        try {
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null) {
                imageStream.close();
            }
            if(options.outHeight > 1024 || options.outWidth > 1024){
                double scale = (double)1024 /
                        Math.max(options.outHeight, options.outWidth);
                inSampleSize = (int)Math.pow(2,
                        (int)Math.round(Math.log(scale) / Math.log(0.5)));
            }
            // A new Options object drops inJustDecodeBounds, and the stream is reopened because
            // the first pass already read the old one.
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            imageStream = getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream,null,options);
            if (imageStream != null) {
                imageStream.close();
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Wraps a plain file path as a file Uri so decodeFileFromPath can open it through the content
     * resolver.
     */
    private Uri getImageUri(String input) {
        return Uri.fromFile(new File(input));
    }

    /**
     * Opens the crop screen on the gallery file at sourcePath; its result goes to
     * cropFromUriLauncher. Gallery crops ask for 320 by 320 output and camera crops for 500 by
     * 500; the other extras match.
     */
    private void startCropImage()
    {
        Intent intent = new Intent(getApplicationContext(), CropImage.class);
        intent.putExtra("image-path", sourcePath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        cropFromUriLauncher.launch(intent);
    }

    /**
     * Opens the crop screen on the camera file; its result goes to cropResultLauncher, which shows
     * getImagePath() again once the crop returns.
     */
    private void startCameraCropImage()
    {
        Intent intent = new Intent(getApplicationContext(), CropImage.class);
        intent.putExtra("image-path", getImagePath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        cropResultLauncher.launch(intent);
    }

    /**
     * Called from the picker callback after calendar is set. The text uses the same "dd/MM/yyyy"
     * pattern that Save_class parses, so a picked date parses back to that day.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        dateInput.setText(sdf.format(calendar.getTime()));
        datePickerDialog.dismiss();
    }

    /**
     * The path last set by setImageUri.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Requests garbage collection, then runs the normal back handling, which finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {

        System.gc();
        Runtime.getRuntime().gc();
        super.onBackPressed();

    }

    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_birthday_new);

        // Set first, since captureImageInitialization, the database handler, the ad size and the
        // dialogs all take activityRef.get() as their Context.
        activityRef = new WeakReference<>(this);
        adContainer = findViewById(R.id.frameLayout);
        // The banner is built only when the device is online and ad consent is given; otherwise
        // its container is set to GONE so it takes no space.
        if (Constants.isOnline(getApplicationContext()) && adsUtils.isConsentGiven()) {
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The size comes from the shared ads helper and is set before loadAd, as AdView
            // requires.
            AdSize adSize = MyApplication.getInstance().getGalaxyAdsUtils().getAdSize(activityRef.get());
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(view -> finish());




        Intent intent = getIntent(); //get the intent obj

        // The "page" extra must be present, because mode.equals is called on it below; "edit" is
        // the only value handled on its own.
        mode = intent.getStringExtra("page");

        // Must follow the assignment of activityRef, which the dialog builder uses.
        captureImageInitialization();
        layoutInflater = getLayoutInflater();
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
        databaseHandler = new DatabaseHandler(activityRef.get()); //this is for db connection

        saveButton = findViewById(R.id.buttonSave);
        nameInput = findViewById(R.id.editTextName);
        dateInput = findViewById(R.id.editTextDate);
        numberInput = findViewById(R.id.editTextNumber);
        nameLayout = findViewById(R.id.name_lay);

        profileImage = findViewById(R.id.imageViewProfile);

        // Edit mode expects the "idBirthday" extra; the row is read by that id and the picture,
        // name, number and date fields are filled from it.
        if (mode.equals("edit")) { //check if its a edit mode
            birthdayId = intent.getStringExtra("idBirthday"); //get that id for which birthday we want to edit
            if (birthdayId!=null){
                user = databaseHandler.getUser(Integer.parseInt(birthdayId)); //get bithday data from db
            }
            // birthdayCal ends up holding the stored birthday and is used only for the year check
            // below.
            Calendar birthdayCal = Calendar.getInstance();
            Calendar vCal = Calendar.getInstance();
            vCal.setTimeInMillis(user.get_birthday());
            birthdayCal.setTime(vCal.getTime());


            // Any image value other than "1" is taken as a file path, decoded into the view, and
            // the add control is swapped for delete.
            if (!user.get_image().equals("1")) {

                profileImage.setImageBitmap(BitmapFactory.decodeFile(user.get_image()));
                findViewById(R.id.delete).setVisibility(View.VISIBLE);
                findViewById(R.id.add).setVisibility(View.GONE);
            }

            nameInput.setText(user.get_name());
            numberInput.setText(user.get_number());
            // year 2050 marks a birthday stored without a year
            if (birthdayCal.get(Calendar.YEAR) == DatabaseHandler.NO_YEAR) {


                    // The day-and-month format is used so the marker year is never shown to the
                    // user.
                    dateInput.setText(dayMonthFormat.format(user.get_birthday()));

             } else {

                    dateInput.setText(fullDateFormat.format(user.get_birthday()));
            }
            saveButton.setText("       EDIT BIRTHDAY       ");

        }
        setTitle(mode.equals("edit") ? "Edit Birthday" : "Add new Birthday");

        //find name duplication
        saveButton.setOnClickListener(new Save_class());
        // The add control goes straight to the gallery rather than through pickerDialog, and
        // raises the full-screen-ad flag that pickImageLauncher clears when the picker returns.
        findViewById(R.id.add).setOnClickListener(v -> {

            adsUtils.setFullScreenAdShowing(true);
            Intent i = new Intent(Intent.ACTION_PICK);

            i.setType("image/*");
            pickImageLauncher.launch(i);
        });

        // Only the view is cleared; the stored row keeps its image until the next save, when the
        // null drawable makes Save_class write "1".
        findViewById(R.id.delete).setOnClickListener(v -> {

            findViewById(R.id.add).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.GONE);
            profileImage.setImageDrawable(null);

        });



        // The picker opens on today's date; in edit mode it is not moved to the stored birthday.
        Calendar mcurrentTime = Calendar.getInstance();
        int year = mcurrentTime.get(Calendar.YEAR);
        int month = mcurrentTime.get(Calendar.MONTH);
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(activityRef.get(), (view, pickedYear, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, pickedYear);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }, year, month, day);
        // Returning true consumes the touch, so the field does not take focus or open a keyboard
        // from it; the keyboard is hidden in case it was already up, and the picker is shown
        // instead.
        dateInput.setOnTouchListener((v, event)->{
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(dateInput.getWindowToken(), 0);
            datePickerDialog.show();

            return true;
        });


    }

    /**
     * Destroys the banner if one was made and empties its container, so the ad view is released
     * with the activity.
     */
    @Override
    protected void onDestroy() {


        super.onDestroy();

        if (adView != null) {
            adView.destroy();
            adView = null;
            adContainer.removeAllViews();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The home (up) button behaves like back; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Side effect: this stores the new file's path in imagePath. It must run before the camera
     * launch, because the capture callback and startCameraCropImage read that path through
     * getImagePath. The timestamp gives each capture a distinct file name.
     */
    public Uri setImageUri() {
        File file = new File(getFilesDir(), "image" + new Date().getTime() + ".jpg");
        Uri imgUri = Uri.fromFile(file);
        this.imagePath = file.getAbsolutePath();
        return imgUri;
    }


    /**
     * Click handler for the save button. The checks run in this order: name and date both filled,
     * date not in the future, then edit versus add. Each path that saves ends by closing the
     * database handler, setting RESULT_OK and finishing the activity.
     */
    class Save_class implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Looked up on every click, before any check, so the query runs even when the form is
            // rejected; only the add branch reads it.
            boolean duplicate = databaseHandler.nameExists(nameInput.getText().toString());

            //Current Calendar
            Calendar curCal = Calendar.getInstance(); //get the current Calendar

            // The number field may be blank; only the name and the date are required.
            if (nameInput.getText().toString().equals("") || dateInput.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "please fill in all the required fields", Toast.LENGTH_SHORT).show();
            } else {
                // Compares year, then month, then day, so the time of day plays no part. Example:
                // with today as day 15 of a month, picking day 16 of the same month and year hits
                // the third clause and is rejected, while day 15 passes. In edit mode with no new
                // pick, calendar still holds the construction time, so this check passes.
                if (calendar.get(Calendar.YEAR)>curCal.get(Calendar.YEAR)
                        || (calendar.get(Calendar.YEAR)==curCal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH)>curCal.get(Calendar.MONTH))
                        || (calendar.get(Calendar.YEAR)==curCal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH)==curCal.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH)>curCal.get(Calendar.DAY_OF_MONTH))) {
                    //future date selected
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else {
                    /* in Edit mode*/
                    if (mode.equals("edit")) {
                        /* simple_want user set image*/
                        if (profileImage.getDrawable() != null) {
                            /* create a file to the phone memory */
                            File storagePath = new File(getFilesDir().getAbsolutePath() + "/PhotoOnBirthdayCake/birthdayProfilPic/");
                            // mkdirs returns false when the folder already exists, so its result
                            // is only printed.
                            boolean success = storagePath.mkdirs();
                            System.out.println(success);
                            // The cast holds because the picture only reaches the view through
                            // setImageBitmap, which installs a BitmapDrawable.
                            Bitmap pic = ((BitmapDrawable) (profileImage.getDrawable())).getBitmap();
                            Long tsLong = System.currentTimeMillis();
                            // Each save writes a new file named by the current milliseconds;
                            // nothing here deletes earlier picture files.
                            File myImage = new File(storagePath, "_" + tsLong + ".png"); //varialbe for the image file
                            try (FileOutputStream fOut = new FileOutputStream(myImage)) {
                                // PNG is lossless and ignores the quality argument, so 100 does
                                // not change the output.
                                pic.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String myFormat = "dd/MM/yyyy";
                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                            Date date = new Date(user.get_birthday()); // kept when the shown date is the year-less "dd/MM"
                            try {
                                // If parsing throws, date keeps its initial value, the stored
                                // birthday. The null check below only covers a parse that returns
                                // null.
                                date = sdf.parse(dateInput.getText().toString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {

                                // The row's image path always moves to the newly written PNG, even
                                // when the picture shown was not changed.
                                databaseHandler.updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText().toString(), date.getTime(), myImage.getAbsolutePath(), numberInput.getText().toString()));
                            }
                            databaseHandler.close();
                            setResult(RESULT_OK);
                            finish();


                        } else {
                            // No picture is shown, so the row's image becomes "1", also when the
                            // user removed an existing picture with delete.
                            String myFormat = "dd/MM/yyyy";
                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                            Date date = new Date(user.get_birthday()); // kept when the shown date is the year-less "dd/MM"
                            try {
                                date = sdf.parse(dateInput.getText().toString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {

                                databaseHandler.updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText().toString(), date.getTime(), "1", numberInput.getText().toString()));
                            }
                            databaseHandler.close();
                            setResult(RESULT_OK);
                            finish();
                            System.gc();
                            Runtime.getRuntime().gc();


                        }


                    } else {
                        /* want to add new birthday*/
                        if (profileImage.getDrawable() != null) {
                            // A name already in the database opens a confirm dialog, and the save
                            // then happens only in its YES handler.
                            if (duplicate) {
                                AlertDialog.Builder duplicateDialog = new AlertDialog.Builder(activityRef.get(), AlertDialog.THEME_HOLO_LIGHT);
                                duplicateDialog.setTitle("Name Duplication");
                                duplicateDialog.setMessage("The name you entered is already exist, Do you want to continue still?");
                                // Reads the form fields again when YES is pressed, writes the row
                                // and finishes.
                                duplicateDialog.setPositiveButton("YES", (dialog, which) -> {
                                    /* in Edit mode*/
                                    if (mode.equals("edit")) {
                                        /* simple_want user set image*/
                                        if (profileImage.getDrawable() != null) {
                                            /* create a file to the phone memory */
                                            File storagePath = new File(getFilesDir().getAbsolutePath() + "/PhotoOnBirthdayCake/birthdayProfilPic/");
                                            boolean success = storagePath.mkdirs();
                                            System.out.println(success);
                                            Bitmap pic = ((BitmapDrawable) (profileImage.getDrawable())).getBitmap();
                                            Long tsLong = System.currentTimeMillis();
                                            File myImage = new File(storagePath, "_" + tsLong + ".png"); //varialbe for the image file
                                            try (FileOutputStream fOut = new FileOutputStream(myImage)) {
                                                pic.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                fOut.flush();
                                                fOut.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText().toString(), date.getTime(), myImage.getAbsolutePath(), numberInput.getText().toString()));
                                            }
                                            databaseHandler.close();
                                            setResult(RESULT_OK);
                                            finish();
                                            return;


                                        } else {
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText().toString(), date.getTime(), "1", numberInput.getText().toString()));
                                            }


                                        }


                                    } else {
                                        /* want to add new birthday*/
                                        if (profileImage.getDrawable() != null) {
                                            Log.i("drawable", "is not null");
                                            /* create a file to the phone memory */
                                            File storagePath = new File(getFilesDir().getAbsolutePath() + "/PhotoOnBirthdayCake/birthdayProfilPic/");
                                            boolean success = storagePath.mkdirs();
                                            System.out.println(success);
                                            Bitmap pic = ((BitmapDrawable) (profileImage.getDrawable())).getBitmap();
                                            Long tsLong = System.currentTimeMillis();
                                            // The new PNG's absolute path becomes the image column
                                            // of the added row.
                                            imageFile = new File(storagePath, "_" + tsLong + ".png"); //varialbe for the image file
                                            try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
                                                pic.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                fOut.flush();
                                                fOut.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.addUser(new User(nameInput.getText().toString(), date.getTime(), imageFile.getAbsolutePath(), numberInput.getText().toString()));
                                            }


                                        } else {
                                            Log.i("drawable", "is  null");
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.addUser(new User(nameInput.getText().toString(), date.getTime(), "1", numberInput.getText().toString()));
                                            }

                                        }
                                    }
                                    // Reached after both branches of the handler that do not
                                    // return, so confirming closes the handler, sets RESULT_OK and
                                    // finishes.
                                    databaseHandler.close();
                                    setResult(RESULT_OK);
                                    finish();
                                    System.gc();
                                    Runtime.getRuntime().gc();} );
                                        // NO leaves the form open for changes; the dialog closes
                                        // itself when either button is pressed.
                                        duplicateDialog.setNegativeButton("NO", (dialog, which) -> {


                                });

                                        duplicateDialog.create().show();
                                // Returns so the shared close and finish at the end of the add
                                // branch do not run while the dialog is still open.
                                return;
                            }
                            else {
                                /* create a file to the phone memory */
                                File storagePath = new File(getFilesDir().getAbsolutePath() + "/PhotoOnBirthdayCake/birthdayProfilPic/");
                                boolean success = storagePath.mkdirs();
                                System.out.println(success);
                                Bitmap pic = ((BitmapDrawable) (profileImage.getDrawable())).getBitmap();
                                Long tsLong = System.currentTimeMillis();
                                imageFile = new File(storagePath, "_" + tsLong + ".png"); //varialbe for the image file
                                try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
                                    pic.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                    fOut.flush();
                                    fOut.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String myFormat = "dd/MM/yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                // date starts as the current time; if the text fails the
                                // "dd/MM/yyyy" parse, the new row stores that time as its
                                // birthday.
                                Date date = new Date();
                                try {
                                    date = sdf.parse(dateInput.getText().toString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (date != null) {
                                    databaseHandler.addUser(new User(nameInput.getText().toString(), date.getTime(), imageFile.getAbsolutePath(), numberInput.getText().toString()));
                                }
                            }

                        } else {

                            // Same confirm dialog as the one above, for a duplicate name with no
                            // picture, built without the Holo theme.
                            if (duplicate) {
                                AlertDialog.Builder duplicateDialog = new AlertDialog.Builder(activityRef.get());
                                duplicateDialog.setTitle("Name Duplication");
                                duplicateDialog.setMessage("The name you entered is already exist, Do you want to continue still?");
                                duplicateDialog.setPositiveButton("YES", (dialog, which) -> {
                                    /* in Edit mode*/
                                    if (mode.equals("edit")) {
                                        /* simple_want user set image*/
                                        if (profileImage.getDrawable() != null) {
                                            /* create a file to the phone memory */
                                            File storagePath = new File(getFilesDir().getAbsolutePath() + "/PhotoOnBirthdayCake/birthdayProfilPic/");
                                            boolean success = storagePath.mkdirs();
                                            System.out.println(success);
                                            Bitmap pic = ((BitmapDrawable) (profileImage.getDrawable())).getBitmap();
                                            Long tsLong = System.currentTimeMillis();
                                            File myImage = new File(storagePath, "_" + tsLong + ".png"); //varialbe for the image file
                                            try (FileOutputStream fOut = new FileOutputStream(myImage)) {
                                                pic.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                fOut.flush();
                                                fOut.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText().toString(), date.getTime(), myImage.getAbsolutePath(), numberInput.getText().toString()));
                                            }
                                            databaseHandler.close();
                                            setResult(RESULT_OK);
                                            finish();
                                            System.gc();
                                            Runtime.getRuntime().gc();
                                            return;


                                        } else {
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.updateUser(new User(Integer.parseInt(birthdayId), nameInput.getText().toString(), date.getTime(), "1", numberInput.getText().toString()));
                                            }


                                        }


                                    } else {
                                        /* want to add new birthday*/
                                        if (profileImage.getDrawable() != null) {
                                            Log.i("drawable", "is not null");
                                            /* create a file to the phone memory */
                                            File storagePath = new File(getFilesDir().getAbsolutePath() + "/PhotoOnBirthdayCake/birthdayProfilPic/");
                                            boolean success = storagePath.mkdirs();
                                            System.out.println(success);
                                            Bitmap pic = ((BitmapDrawable) (profileImage.getDrawable())).getBitmap();
                                            Long tsLong = System.currentTimeMillis();
                                            imageFile = new File(storagePath, "_" + tsLong + ".png"); //varialbe for the image file
                                            try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
                                                pic.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                fOut.flush();
                                                fOut.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.addUser(new User(nameInput.getText().toString(), date.getTime(), imageFile.getAbsolutePath(), numberInput.getText().toString()));
                                            }


                                        } else {
                                            Log.i("drawable", "is  null");
                                            String myFormat = "dd/MM/yyyy";
                                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                            Date date = new Date();
                                            try {
                                                date = sdf.parse(dateInput.getText().toString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null) {

                                                databaseHandler.addUser(new User(nameInput.getText().toString(), date.getTime(), "1", numberInput.getText().toString()));
                                            }

                                        }
                                    }
                                    databaseHandler.close();
                                    setResult(RESULT_OK);
                                    finish();
                                    System.gc();
                                    Runtime.getRuntime().gc();} );
                                duplicateDialog.setNegativeButton("NO", (dialog, which) -> {


                                } );

                                duplicateDialog.create().show();
                                // Returns for the same reason as the dialog above: saving waits
                                // for YES.
                                return;
                            } else {
                                // No picture and no duplicate: the row is added with "1" as its
                                // image, so later loads show no picture.
                                String myFormat = "dd/MM/yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                                Date date = new Date();
                                try {
                                    date = sdf.parse(dateInput.getText().toString());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (date != null) {
                                    databaseHandler.addUser(new User(nameInput.getText().toString(), date.getTime(), "1", numberInput.getText().toString()));
                                }
                            }
                        }

                        // Shared ending for the add paths that did not open a dialog.
                        databaseHandler.close();
                        setResult(RESULT_OK);
                        finish();
                        System.gc();
                        Runtime.getRuntime().gc();

                    }
                }
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri and returns that file path, or null when the
     * query returns no cursor. getColumnIndexOrThrow throws when the provider has no such column,
     * and an empty cursor makes getString throw; either exception reaches the catch in
     * pickImageLauncher. The cursor is closed in the finally block on every path.
     */
    public String getRealPathFromURI(Uri contentUri) {

        String[] column = { MediaStore.Images.Media.DATA };

        Cursor cursor = getContentResolver().
                query(contentUri, column, null, null, null);

        String filePath;

        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
                cursor.moveToFirst();
                filePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        } else {
            filePath = null;
        }

        return filePath;
    }
}
