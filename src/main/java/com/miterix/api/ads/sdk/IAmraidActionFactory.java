/*
 * Turns an MRAID command name sent from the ad's JavaScript into the action object that carries it
 * out on the given web view. createAction goes through the static factory instance, which can be
 * replaced by a subclass to build other actions. buildAction finds the enum constant by exact name
 * and constructs the matching action with the parameters and container.
 */
package com.miterix.api.ads.sdk;

import java.util.Map;

class IAmraidActionFactory
{

    /**
     * Replacing this instance changes what every later createAction call builds.
     */
    protected static IAmraidActionFactory factory = new IAmraidActionFactory();
    /**
     * Getting the correct RAID Action.
     *
     * @param name       The RAID name.
     * @param parameters The parameters.
     * @param container  The WebView on which the action should be executed.
     * @return The RAID Action object.
     */
    static MraidAction createAction(String name, Map<String, String> parameters, IAmraidWebView container)
    {
        return factory.buildAction(name, parameters, container);
    }
    /**
     * Getting the correct RAID Action.
     *
     * @param name       The RAID name.
     * @param parameters The parameters.
     * @param container  The WebView on which the action should be executed.
     * @return The RAID Action object.
     */
    protected MraidAction buildAction(String name, Map<String, String> parameters, IAmraidWebView container)
    {
        // Stays null for UNSPECIFIED, so callers must handle a null action for names with no
        // match.
        MraidAction retVal = null;
        // fromName never returns null, so the switch below cannot fail on an unknown or null name.
        MraidJavascriptCommand command = MraidJavascriptCommand.fromName(name);

        switch (command) {
            case CLOSE:
                retVal = new MraidCloseAction(parameters, container);
                break;
            case EXPAND:
                retVal = new MraidExpandAction(parameters, container);
                break;
            case USECUSTOMCLOSE:
                retVal = new MraidUseCustomCloseAction(parameters, container);
                break;
            case OPEN:
                retVal = new MraidOpenAction(parameters, container);
                break;
            case RESIZE:
                retVal = new MraidResizeAction(parameters, container);
                break;
            case GET_RESIZE_PROPERTIES:
                retVal = new MraidGetResizePropertiesAction(parameters, container);
                break;
            case SET_RESIZE_PROPERTIES:
                retVal = new MraidSetResizePropertiesAction(parameters, container);
                break;
            case SET_ORIENTATION_PROPERTIES:
                retVal = new MraidSetOrientationPropertiesAction(parameters, container);
                break;
            case PLAY_VIDEO:
                retVal = new MraidPlayVideoAction(parameters, container);
                break;
            case STORE_PICTURE:
                retVal = new MraidStorePictureAction(parameters,container);
                break;
            case GET_CURRENT_POSITION:
                retVal = new MraidGetCurrentPositionAction(parameters, container);
                break;
            case GET_DEFAULT_POSITION:
                retVal = new MraidGetDefaultPositionAction(parameters, container);
                break;
            case GET_MAX_SIZE:
                retVal = new MraidGetMaxSizeAction(parameters, container);
                break;
            case GET_SCREEN_SIZE:
                retVal = new MraidGetScreenSizeAction(parameters, container);
                break;
            case CREATE_CALENDAR_EVENT:
                retVal = new MraidCreateCalendarEventAction(parameters, container);
                break;
            case UNSPECIFIED:
            default:
                break;
        }

        return retVal;
    }

    /**
     * Each constant holds the exact command string sent from JavaScript; matching is
     * case-sensitive, so "usecustomclose" must arrive in all lower case.
     */
    enum MraidJavascriptCommand {
        CLOSE("close"),
        EXPAND("expand"),
        USECUSTOMCLOSE("usecustomclose"),
        OPEN("open"),
        RESIZE("resize"),
        GET_RESIZE_PROPERTIES("getResizeProperties"),
        SET_RESIZE_PROPERTIES("setResizeProperties"),
        SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
        PLAY_VIDEO("playVideo"),
        STORE_PICTURE("storePicture"),
        GET_CURRENT_POSITION("getCurrentPosition"),
        GET_DEFAULT_POSITION("getDefaultPosition"),
        GET_MAX_SIZE("getMaxSize"),
        GET_SCREEN_SIZE("getScreenSize"),
        CREATE_CALENDAR_EVENT("createCalendarEvent"),
        UNSPECIFIED("");

        private String name;

        MraidJavascriptCommand(String n) {
            name = n;
        }

        /**
         * Scans the constants in declaration order and returns the first exact, case-sensitive
         * match, or UNSPECIFIED when none matches, including for a null name.
         */
        private static MraidJavascriptCommand fromName(String n) {
            MraidJavascriptCommand retVal = UNSPECIFIED;

            for (MraidJavascriptCommand item : MraidJavascriptCommand.values()) {
                if ( item.getName().equals(n) ) {
                    retVal = item;
                    break;
                }
            }

            return retVal;
        }

        String getName() {
            return name;
        }
    }
}
