/*
 * Shows a dialog that fetches the country list from the VK API and lets the user pick one. The
 * constructor inflates the layout, binds the list view, then starts the request. When the response
 * arrives, titles and ids go into two parallel lists, and the titles feed the list adapter. A tap
 * copies the chosen title and id into inputValue and inputId, then dismisses the dialog. Until a
 * pick is made, those fields hold "" and 1.
 */
package random.ru.handshaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class CountryDialog extends Dialog {
    private Context mContext = null;
    @InjectView(R.id.listView) ListView listView;
    //Переменные
    private int country_id = 1;
    /**
     * items and itemsIds are filled in step, so index pos in one always matches pos in the other.
     */
    private List<String> items = null;
    private List<Integer> itemsIds = null;
    public String inputValue = "";
    public int inputId = 1;
    public CountryDialog(Context context){
        super(context);
        mContext = context;
        View view = View.inflate(mContext,R.layout.dialog_country_layout,null);
        this.setContentView(view);
        ButterKnife.inject(this);
        this.setTitle("Выбор страны");
        loadCountries();
    }
    //Загрузка стран
    private void loadCountries(){
        //Выстраиваем запрос
        VKRequest req = new VKRequest("database.getCountries", VKParameters.from("need_all",1,"count",1000));
        // need_all=1 asks for every country, not a shorter default list, and count caps the reply
        // at 1000 entries.
        req.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try{
                    // A missing key or malformed entry throws into the catch below, which only
                    // prints the trace; the list then gets no adapter and stays empty.
                    JSONArray array = response.json.getJSONObject("response").getJSONArray("items");
                    items = new ArrayList<String>();
                    itemsIds = new ArrayList<Integer>();
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        String title = obj.getString("title");
                        int id = obj.getInt("id");
                        items.add(title);
                        itemsIds.add(id);
                    }
                    String[] myItems = items.toArray(new String[items.size()]);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1,myItems);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            //Выбрана страна
                            String title = items.get(pos);
                            // The adapter was built from items in the same order, so the clicked
                            // position indexes both lists directly.
                            int countryId = itemsIds.get(pos);
                            inputValue = title;
                            inputId = countryId;
                            dismiss();
                        }
                    });
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void onError(VKError error){
                // The error is only passed on to the base listener, so the list stays empty and
                // the input fields keep their defaults.
                super.onError(error);
            }
        });
    }
}
