/*
 * Activity that shows the main layout and, on creation, reads a serialized SecretKey and a raw IV
 * from the app's external files directory, then passes both to the shared ConfigLoader.
 * loadSecretKey deserializes through a class filter that admits only SecretKey types, byte arrays
 * and strings, and it returns null on any read failure. Every exception in onCreate is printed and
 * the activity stays open.
 */
package com.dralador.talkgpt.activities;

import android.os.Bundle;
import android.view.View;

import com.dralador.talkgpt.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.crypto.SecretKey;

import config.ConfigLoader;

public class TestActivity extends AppCompatActivity {

    public View askGoogleLayout;

    public final SecretKey loadSecretKey() {
        try {
            File keyFile = new File(getExternalFilesDir("app"), "key");
            FileInputStream fis = new FileInputStream(keyFile);
            // resolveClass throws InvalidClassException for any other class before an object of it
            // is built; that is an IOException, so the catch below returns null.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    Class<?> cls = super.resolveClass(desc);
                    if (SecretKey.class.isAssignableFrom(cls)
                            || cls == byte[].class
                            || cls == String.class) {
                        return cls;
                    }
                    throw new InvalidClassException(desc.getName(), "Unexpected class in key file");
                }
            };
            SecretKey key = (SecretKey) ois.readObject();
            ois.close();
            fis.close();
            return key;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        askGoogleLayout = findViewById(R.id.layoutAskGoogle);

        try {
            // Load the secret key
            SecretKey secretKey = loadSecretKey();

            File ivFile = new File(getExternalFilesDir("app"), "iv");
            // The file length sets the IV size; a missing file gives 0, an empty array, and a
            // FileNotFoundException that the inner catch ignores.
            int ivLen = (int)ivFile.length();
            byte[] iv = new byte[ivLen];

            // read content into byte array, since it is binary file
            byte[] chunk = new byte[ivLen];
            try {
                FileInputStream fis = new FileInputStream(ivFile);
                int bytesRead = fis.read(iv, 0, ivLen);
                // A single read can return fewer bytes than asked, so the loop reads the rest into
                // chunk and copies each piece to the next free offset. Example: ivLen 16 and a
                // first read of 10 leave 6 more, which land from offset 10.
                if(bytesRead < ivLen){
                    int bytesToRead = ivLen - bytesRead;
                    while(bytesToRead > 0){
                        int numBytes = fis.read(chunk, 0, bytesToRead);
                        System.arraycopy(chunk, 0, iv, ivLen - bytesToRead, numBytes);
                        bytesToRead -= numBytes;
                    }
                }
                fis.close();
            } catch (IOException e) {
                // do nothing
            }

            File configFile = new File(getExternalFilesDir("app"), "config_enc.json");

            if(null == ConfigLoader.instance)
                ConfigLoader.instance = new ConfigLoader();

            // A null key from loadSecretKey is passed on unchanged.
            ConfigLoader.instance.load(TestActivity.this, secretKey, iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
