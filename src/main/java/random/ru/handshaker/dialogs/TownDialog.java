/*
 * Lets the user search towns by name through the VK database.getCities method and pick one. Typing
 * two or more characters sends a request, and each reply fills the list with town titles. Tapping
 * a row stores that title in inputValue and closes the dialog. The text field, the items list and
 * the list view are shared between the text watcher, the response callback and the row click
 * handler.
 */
package random.ru.handshaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import random.ru.handshaker.R;

public class TownDialog extends Dialog {
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.txt_edit)
    EditText txt_edit;

    private Context mContext = null;
    /**
     * This is the country filter sent with every search; the one-argument constructor keeps this
     * default of 1.
     */
    private int country_id = 1;
    private List<String> items = null;

    /**
     * Keeps its initial value unless a row is tapped, so closing the dialog any other way leaves
     * it unchanged.
     */
    public String inputValue = "";

    public TownDialog(Context context) {
        super(context);

        mContext = context;

        final View view = View.inflate(mContext,R.layout.dialog_town_layout,null);

        setContentView(view);

        ButterKnife.inject(this);

        init();
    }

    public TownDialog(Context context, int country_id) {
        super(context);

        mContext = context;

        final View view = View.inflate(mContext,R.layout.dialog_town_layout,null);

        setContentView(view);

        ButterKnife.inject(this);

        this.country_id = country_id;

        init();
    }

    private void init(){
        setTitle("Выбор города");

        txt_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A single character or an empty field sends nothing and leaves the last results
                // on screen; typing a second letter sends the first request.
                if (charSequence.length() > 1) {
                    loadTown(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadTown(String q){
        // Asks for up to 1000 matches in country_id with need_all set to 1. The reply arrives
        // later in the listener, so several requests can be in flight while the user keeps typing.
        VKRequest request = new VKRequest("database.getCities", VKParameters.from("country_id",country_id,"q", q, "need_all", 1, "count", 1000));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);

                try {
                    // A reply to an older, shorter text is late: the list keeps the newest search
                    if (!q.equals(txt_edit.getText().toString()))
                        return;
                    JSONArray jsonArray = response.json.getJSONObject("response").getJSONArray("items");
                    // A fresh list is built for each reply, and the click handler below reads it
                    // by position, which matches the adapter built from the same list.
                    items = new ArrayList<>();

                    for(int i=0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String title = object.getString("title");

                        items.add(title);
                    }

                    String[] values = items.toArray(new String[items.size()]);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, values);
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
                            String title = items.get(position);
                            inputValue = title;
                            dismiss();
                        }
                    });

                }
                catch (Exception ex) {
                    // A missing key or a malformed entry ends up here and is only printed, so the
                    // list view does not receive the new results.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                // A failed request reaches only the superclass handler, so the list stays as it
                // was.
                super.onError(error);
            }
        });
    }
}
