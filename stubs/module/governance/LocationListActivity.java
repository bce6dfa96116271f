/* Stand-in for the governance module's place picker (route
   "governance/governance.location.list.activity"; in the larger program a map POI search, a module
   not in this code base). No map service here: the place is typed, in a field prefilled from
   extra "selectedAddress", and "确定" answers RESULT_OK with the place name twice, for both kinds
   of caller: as the String "location" (read by the Java screens through
   BaseTools.gotoLocationActivityforResult) and as a com.baidu.mapapi.search.core.PoiInfo (its
   name set) under "locationJsonString" (read with getParcelableExtra by the friend circle's
   publish screen). The web bridges that read "locationJsonString" with getStringExtra get null
   there (Bundle answers null for a value of another type), so a page is handed "{}". An empty
   name, like Back, answers RESULT_CANCELED. Built in code. */
package module.governance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

public class LocationListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("选择位置");
        title.setTextSize(18);
        root.addView(title);
        final EditText place = new EditText(this);
        place.setHint("输入地点名称");
        place.setSingleLine(true);
        place.setSelectAllOnFocus(true);
        String selected = getIntent().getStringExtra("selectedAddress");
        place.setText(selected == null ? "" : selected);
        root.addView(place);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> answer(place.getText().toString().trim()));
        root.addView(confirm);
        setContentView(root);
    }

    private void answer(String name) {
        if (name.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            setResult(RESULT_OK, new Intent().putExtra("location", name).putExtra("locationJsonString", poi));
        }
        finish();
    }
}
