/*
 * Holds one native teaser built from a JSON message and exposes its fields through getters.
 * buildFromJSONString reads the text fields, the adLabel flag, position and ids, then assigns
 * image URLs by their ratio from the images array. Parsing stops at the first missing or mistyped
 * field. The exception is printed and the partly filled teaser is still returned, so the remaining
 * fields stay null, zero or false.
 */
package de.qualatra.ems.mobile.sdk.autonative;

import de.qualatra.ems.mobile.sdk.util.SdkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoNativeTeaser {
    private int id;
    private String roofline;
    private String headline;
    private String text;
    private String presenterImgUrl;
    private String presenterName;
    private String presenterText;
    private boolean adLabel = false;
    private int position;
    private String countingPixel;
    private String clickCommand;
    private String specialAdUnit;
    private int articleId;
    private String targetUrl;
    private String oneToOneImgUrl;
    private String twoToOneImgUrl;
    private String threeToTwoImgUrl;

    public static AutoNativeTeaser buildFromJSONString(String message) {
        AutoNativeTeaser result = new AutoNativeTeaser();
        try {
            JSONObject json = new JSONObject(message);
            // id, adLabel and articleId are read through SdkUtil.getIntFromJson, while position
            // uses json.getInt directly.
            result.id = SdkUtil.getIntFromJson(json, "id");
            result.roofline = json.getString("roofline");
            result.headline = json.getString("headline");
            result.text = json.getString("text");
            result.presenterImgUrl = json.getString("presenterImgUrl");
            result.presenterName = json.getString("presenterName");
            result.presenterText = json.getString("presenterText");
            // Only the value 1 sets the label; any other value leaves it false.
            if (SdkUtil.getIntFromJson(json, "adLabel") == 1) {
                result.adLabel = true;
            }
            // getInt throws a JSONException when position is absent or not numeric, ending the
            // parse here.
            result.position = json.getInt("position");
            result.countingPixel = json.getString("countingPixel");
            result.clickCommand = json.getString("clickCommand");
            result.specialAdUnit = json.getString("specialAdUnit");
            result.articleId = SdkUtil.getIntFromJson(json, "articleId");
            result.targetUrl = json.getString("targetUrl");

            // If images is not an array, the cast throws a ClassCastException, which the catch
            // below also handles.
            JSONArray jsonArray = (JSONArray) json.get("images");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject image = jsonArray.getJSONObject(i);
                String ratio = image.getString("ratio");
                String url = image.getString("url");
                // Ratios other than these three are ignored. If a ratio repeats, the last URL
                // wins.
                switch (ratio) {
                    case "1:1":
                        result.oneToOneImgUrl = url;
                        break;
                    case "2:1":
                        result.twoToOneImgUrl = url;
                        break;
                    case "3:2":
                        result.threeToTwoImgUrl = url;
                        break;
                }
            }

        } catch (Exception e) {
            // Because every Exception is caught, a malformed message gives the caller a partial
            // teaser instead of an error.
            e.printStackTrace();
        }

        // Never null, since the teaser is created before parsing begins, even when message is null
        // or not JSON.
        return result;
    }

    public int getId() {
        return id;
    }

    public String getRoofline() {
        return roofline;
    }

    public String getHeadline() {
        return headline;
    }

    public String getText() {
        return text;
    }

    public String getPresenterImgUrl() {
        return presenterImgUrl;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public String getPresenterText() {
        return presenterText;
    }

    public boolean getAdLabel() {
        return adLabel;
    }

    public int getPosition() {
        return position;
    }

    public String getCountingPixel() {
        return countingPixel;
    }

    public String getClickCommand() {
        return clickCommand;
    }

    public String getSpecialAdUnit() {
        return specialAdUnit;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getOneToOneImgUrl() {
        return oneToOneImgUrl;
    }

    public String getTwoToOneImgUrl() {
        return twoToOneImgUrl;
    }

    public String getThreeToTwoImgUrl() {
        return threeToTwoImgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
