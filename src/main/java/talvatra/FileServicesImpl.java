package talvatra;

import com.miratra.openapi.talvatra.io.FileServices;

/**
 * The file services handed to plug-ins.
 */
final class FileServicesImpl implements FileServices {
}
