/*
 * Stores named Credential objects in a pretty-printed JSON file whose root object holds one
 * credentials map. init must run first so that the file exists and holds an empty map. add reads
 * the whole file, puts the entry under its name and rewrites the file; get reads the file and
 * looks the name up, returning null when it is absent. Every call rereads the file, so nothing is
 * kept in memory between calls.
 */
package net.landezo.library.database.credentials;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import lombok.Data;
import lombok.Lombok;

public class CredentialFactory {

    public Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public File credentialFile = new File("credentials.json");

    public void init() throws IOException {
        // An existing file is left untouched, so repeated init calls keep stored credentials.
        if (!this.credentialFile.exists()) {
            this.credentialFile.createNewFile();

            final FileStructure fileStructure = new FileStructure();

            final FileWriter fileWriter = new FileWriter(this.credentialFile);
            fileWriter.write(this.gson.toJson(fileStructure));
            fileWriter.flush();
            fileWriter.close();

        }
    }

    public void add(Credential credential) {
        try (FileReader fileReader = new FileReader(this.credentialFile)) {

            final FileStructure fileStructure = this.gson.fromJson(fileReader, FileStructure.class);
            // A credential with a name already present replaces the earlier entry.
            fileStructure.getCredentials().put(credential.getName(), credential);

            final FileWriter fileWriter = new FileWriter(this.credentialFile);
            fileWriter.write(this.gson.toJson(fileStructure));
            fileWriter.flush();
            fileWriter.close();

        } catch (Throwable throwable) {
            // Checked exceptions such as IOException escape undeclared through sneakyThrow.
            throw Lombok.sneakyThrow(throwable);
        }
    }

    public Credential get(String name) {
        try (FileReader fileReader = new FileReader(this.credentialFile)) {

            final FileStructure fileStructure = this.gson.fromJson(fileReader, FileStructure.class);

            fileReader.close();

            if (!fileStructure.getCredentials().containsKey(name)) {
                return null;
            }

            return fileStructure.getCredentials().get(name);
        } catch (Throwable throwable) {
            throw Lombok.sneakyThrow(throwable);
        }
    }

    @Data
    private static class FileStructure {
        private HashMap<String, Credential> credentials = Maps.newHashMap();
    }
}
