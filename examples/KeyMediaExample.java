import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import com.tordera.certificateAuthority.endUser.libraries.signJava.EndUserKeyMediaAccessChecker;
import com.tordera.certificateAuthority.endUser.libraries.signJava.EndUserLibraryUtils;
import com.tordera.certificateAuthority.endUser.libraries.signJava.EndUserResourceExtractor;

/**
 * Checks a few key media against the PermittedKeyMedias.xml given as the argument, then changes
 * the current directory through the native library.
 * Run: mvn -q compile && java -cp target/classes examples/KeyMediaExample.java examples/PermittedKeyMedias.xml
 */
public class KeyMediaExample {
    public static void main(String[] args) throws Exception {
        // The checker reads PermittedKeyMedias.xml from the install folder on its first call.
        Files.copy(Paths.get(args[0]), Paths.get(EndUserResourceExtractor.GetInstallPath(), "PermittedKeyMedias.xml"),
                StandardCopyOption.REPLACE_EXISTING);
        String[][] media = {{"file system", "any"}, {"USB token", "token 1"}, {"USB token", "token 2"}, {"smart card", "card 1"}};
        for (String[] typeAndDevice : media)
            System.out.println(typeAndDevice[0] + " / " + typeAndDevice[1] + ": "
                    + EndUserKeyMediaAccessChecker.IsKeyMediaPermitted(typeAndDevice[0], typeAndDevice[1]));
        System.out.println("binary key: " + EndUserKeyMediaAccessChecker.IsBinaryKeyPermitted());
        System.out.println("any key media selectable: " + EndUserKeyMediaAccessChecker.IsSelectKeyMediaPermitted());

        EndUserLibraryUtils utils = new EndUserLibraryUtils();
        String directory = System.getProperty("java.io.tmpdir");
        System.out.println("SetCurrentDirectory(" + directory + "): " + utils.SetCurrentDirectory(directory)
                + ", process directory now " + Paths.get("/proc/self/cwd").toRealPath());
        System.out.println("SetUSBDevice: " + utils.SetUSBDevice(0, new byte[0]));
    }
}
