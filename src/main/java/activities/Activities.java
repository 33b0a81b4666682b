/*
 * Keeps one static reference per app screen so other code can close screens by type. Set files an
 * Activity under the field whose name equals its class's simple name. The nested Finish methods
 * call finish() on a stored screen and clear its field once the screen reports it is finishing.
 * Finish(Activity) routes an instance to the matching Finish method by the same name test.
 * Finish.All closes the stored screens in a fixed order, main last, and calls SoftRef.ClearPicSMS
 * only if every one of them closed.
 */
package activities;

import android.app.Activity;

import cache.SoftRef;

public class Activities {
    /**
     * Each field holds a strong reference to the last registered instance of its screen, or null
     * when none was set or a Finish method cleared it.
     */
    public static Activity ActivityMain = null;
    public static Activity ActivitySettings = null;
    public static Activity ActivityHelp = null;
    public static Activity ActivityCategories = null;
    public static Activity ActivityFavourites = null;
    public static Activity ActivityStory = null;
    public static Activity ActivitySlideshow = null;

    /**
     * Matching uses the exact simple class name, so a class with any other name changes no field,
     * and registering a second instance of the same class replaces the first reference.
     */
    public static void Set(Activity Act) {
        String activityname = Act.getClass().getSimpleName();

        if (activityname.equals("ActivityMain"))
            ActivityMain = Act;
        if (activityname.equals("ActivitySettings"))
            ActivitySettings = Act;
        if (activityname.equals("ActivityHelp"))
            ActivityHelp = Act;
        if (activityname.equals("ActivityCategories"))
            ActivityCategories = Act;
        if (activityname.equals("ActivityFavourites"))
            ActivityFavourites = Act;
        if (activityname.equals("ActivityStory"))
            ActivityStory = Act;
        if (activityname.equals("ActivitySlideshow"))
            ActivitySlideshow = Act;
    }

    /**
     * Routes by the same simple-name test as Set, but the Finish method it calls acts on the
     * stored instance for that name, not on Act itself, so an Act that was never registered is not
     * finished here.
     */
    public static void Finish(Activity Act) {
        String activityname = Act.getClass().getSimpleName();

        if (activityname.equals("ActivityMain")) {
            Activities.Finish.ActivityMain();
        }
        if (activityname.equals("ActivitySettings")) {
            Activities.Finish.ActivitySettings();
        }
        if (activityname.equals("ActivityHelp")) {
            Activities.Finish.ActivityHelp();
        }
        if (activityname.equals("ActivityCategories")) {
            Activities.Finish.ActivityCategories();
        }
        if (activityname.equals("ActivityFavourites")) {
            Activities.Finish.ActivityFavourites();
        }
    }

    public static class Finish {
        /**
         * Returns true when no screen is stored, or when the stored one reports isFinishing after
         * finish(), in which case the field is cleared; it returns false and keeps the reference
         * only when the screen is still not finishing. Each of the other screen methods below
         * follows the same pattern on its own field.
         */
        public static boolean ActivityMain() {
            boolean Check = true;
            if (Activities.ActivityMain != null) {
                Activities.ActivityMain.finish();
                if (Activities.ActivityMain.isFinishing()) {
                    Activities.ActivityMain = null;
                } else
                    Check = false;
            }
            return Check;
        }

        public static boolean ActivitySettings() {
            boolean Check = true;
            if (Activities.ActivitySettings != null) {
                Activities.ActivitySettings.finish();
                if (Activities.ActivitySettings.isFinishing()) {
                    Activities.ActivitySettings = null;
                } else
                    Check = false;
            }
            return Check;
        }

        public static boolean ActivityHelp() {
            boolean Check = true;
            if (Activities.ActivityHelp != null) {
                Activities.ActivityHelp.finish();
                if (Activities.ActivityHelp.isFinishing()) {
                    Activities.ActivityHelp = null;
                } else
                    Check = false;
            }
            return Check;
        }

        public static boolean ActivityCategories() {
            boolean Check = true;
            if (Activities.ActivityCategories != null) {
                Activities.ActivityCategories.finish();
                if (Activities.ActivityCategories.isFinishing()) {
                    Activities.ActivityCategories = null;
                } else
                    Check = false;
            }
            return Check;

        }

        public static boolean ActivityFavourites() {
            boolean Check = true;
            if (Activities.ActivityFavourites != null) {
                Activities.ActivityFavourites.finish();
                if (Activities.ActivityFavourites.isFinishing()) {
                    Activities.ActivityFavourites = null;
                } else
                    Check = false;
            }
            return Check;

        }
        public static boolean ActivityStory() {
            boolean Check = true;
            if (Activities.ActivityStory != null) {
                Activities.ActivityStory.finish();
                if (Activities.ActivityStory.isFinishing()) {
                    Activities.ActivityStory = null;
                } else
                    Check = false;
            }
            return Check;

        }

        public static boolean ActivitySlideshow() {
            boolean Check = true;
            if (Activities.ActivitySlideshow != null) {
                Activities.ActivitySlideshow.finish();
                if (Activities.ActivitySlideshow.isFinishing()) {
                    Activities.ActivitySlideshow = null;
                } else
                    Check = false;
            }
            return Check;

        }
        /**
         * The && chain short-circuits: the first method that returns false stops it, so the
         * screens after it, including main, stay open and ClearPicSMS is not called. The result is
         * true only when all seven calls returned true.
         */
        public static boolean All() {
            boolean finished=false;
            if (ActivitySlideshow() && ActivityStory() && ActivitySettings() && ActivityHelp()
                    && ActivityCategories() && ActivityFavourites()
                    &&
                    ActivityMain()
                    )
            {
                // Reached only after every stored screen has been finished and its field cleared.
                SoftRef.ClearPicSMS();
                finished=true;
            }
            return finished;
        }
    }
}
