/*
 * Binds a list of daily forecasts to rows of a list view, one row a day: the short English week
 * day from the forecast's epoch seconds, an icon chosen by the day's icon number, and the day's
 * maximum and minimum temperature rounded to whole degrees. getCount and getItem read the held
 * list on every call, so the rows follow that list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.weather.R;
import com.calsalin.weather.base.WeatherUtils2;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;

import java.util.List;

/**
 * The landing page's forecast row: one item a day with its week day, icon and max/min
 * temperatures.
 */
public class ForecastAdapter extends BaseAdapter {

    private final Context context;
    private final List<ForecastsDailyForecasts> forecasts;

    /**
     * The list is kept as given, not copied, so later changes to it appear once the view is
     * redrawn.
     */
    public ForecastAdapter(Context context, List<ForecastsDailyForecasts> forecasts) {
        this.context = context;
        this.forecasts = forecasts;
    }

    @Override
    public int getCount() {
        return forecasts.size();
    }

    @Override
    public ForecastsDailyForecasts getItem(int position) {
        return forecasts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row in convertView is reused when the list offers one. The icon and temperature
        // views are written only when their data is non-null, so otherwise they keep what the row
        // showed before.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(R.layout.dap_weather_forecast_item, parent, false);
        ForecastsDailyForecasts forecast = getItem(position);
        ((TextView) view.findViewById(R.id.dap_weather_forecast_day_tv))
                .setText(WeatherUtils2.formatWeekDay(forecast.getEpochDate()));
        if (forecast.getDay() != null) {
            ((ImageView) view.findViewById(R.id.dap_weather_forecast_icon_iv)).setImageResource(
                    WeatherUtils2.getWeatherIconRes(forecast.getDay().getIcon()));
        }
        // For example, a maximum of 21.6 and a minimum of 15.4 round to 22 and 15, giving
        // "22°/15°".
        if (forecast.getTemperature() != null) {
            ((TextView) view.findViewById(R.id.dap_weather_forecast_temp_tv)).setText(
                    WeatherUtils2.convertUnit(forecast.getTemperature().getMaximum().getValue())
                    + "°/" + WeatherUtils2.convertUnit(
                    forecast.getTemperature().getMinimum().getValue()) + "°");
        }
        return view;
    }
}
