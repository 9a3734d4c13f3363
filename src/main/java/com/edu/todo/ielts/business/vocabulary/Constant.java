/*
 * Collects the vocabulary module's server endpoints, scene and module codes, and score labels.
 * Each endpoint is built from HOST when its interface is initialized. Endpoints containing %d need
 * an id filled in with String.format before use.
 */
package com.edu.todo.ielts.business.vocabulary;

import com.galdefen.android.framework.HostConfigManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {

  /**
   * HOST is read from HostConfigManager when Constant is initialized, so the host config must be
   * ready by then. Later host changes do not alter strings already built.
   */
  public static final String HOST = HostConfigManager.getHostConfig().getWordHost();

  /**
   * With CLASS retention the annotation is kept in class files but is not readable through
   * reflection at runtime.
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface ModuleType {

    int RECITE_WORDS = 1;
  }

  public interface Scene {
    int CLASS_PRACTICE = 1;
    int MY_PRACTICE = 2;
  }

  public interface Api {

    String DICTIONARY_CURRENT = HOST + "api/wd/dictionary/current";
    String WRONG_WORDS = HOST + "api/wd/wrongwords";
    String WD_TESTS = HOST + "api/wd/tests";
    /**
     * Example: String.format(TESTS_COMMIT, 12) gives HOST + "api/wd/v2/tests/12/commit".
     */
    String TESTS_COMMIT = HOST + "api/wd/v2/tests/%d/commit";
    String WD_GROUPS = HOST + "api/wd/groups";
    String GROUPS_COMMIT = HOST + "api/wd/groups/%d/commit";
    String GROUPS_STASH = HOST + "api/wd/groups/%d/stash";
    String TASK_SETTING = HOST + "api/wd/task/setting";
    String REVIEW_DICTIONARY_BOOKS = HOST + "api/wd/history";
    String REVIEW_HISTORY_DATE = HOST + "api/wd/history/stat";
    String STATISTIC_USAGE = HOST + "api/statistic/time/usage";
    /**
     * Same path as WD_TESTS, under a second name.
     */
    String INITIAL_TESTS = HOST + "api/wd/tests";

    String CONFIGS = HOST + "api/configs";
    String WordHome = HOST + "api/wd/v2/home";
    String WordPart = HOST + "api/wd/v2/parts";
    String WordDetail = HOST + "api/wd/v2/segments";
    String ORAL_CATEGORIES = HOST + "api/ab/speaking/categories";
    String ORAL_PRACTICES = HOST + "api/ab/speaking/categories/%d/practices";
    String ORAL_DETAIL = HOST + "api/ab/speaking/practices/%d";
    String ORAL_OSS_TOKEN = HOST + "api/services/oss/token";
    String ORAL_COMMIT_SPEEAKING = HOST + "api/ab/speaking/practices/%d/commit";
    String ORAL_HISTORY_PRACTICES = HOST + "api/ab/speaking/user/practices";

  }//5.0 5.5 6.0 6.5 7.0 7.5

  /**
   * Band score labels as strings, from 5.0 to 7.5 in half steps.
   */
  public interface Score {

    String SCORE_5 = "5.0";
    String SCORE_5_5 = "5.5";
    String SCORE_6 = "6.0";
    String SCORE_6_5 = "6.5";
    String SCORE_7 = "7.0";
    String SCORE_7_5 = "7.5";
  }
}
