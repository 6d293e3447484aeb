// Stand-in for the liveness SDK's detection settings that the app hands to its detection screens.
package config;

import java.io.Serializable;

public class DetectConfig implements Serializable {
}
