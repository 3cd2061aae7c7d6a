/*
 * Part of the portal stand-in (see PortalServer): the inverters' readings. Instead of stored
 * values they follow a fixed rule from each inverter's seed (peak power PeakW in W, first day
 * Since, last day Until if it stopped reporting) and the data file's readingRule: between sunrise
 * and sunset the power follows a sine arc, scaled by a day factor (season times a draw from the SN
 * and the date, so the same day always gives the same values). Energy is the arc's integral.
 */
package portal;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

class Readings {

    private final double sunrise;
    private final double sunset;
    private final int step;
    private final double minDayFactor;
    /** The time of the request being answered; set by PortalServer. */
    LocalDateTime now = LocalDateTime.now();

    Readings(JsonObject rule) {
        sunrise = rule.get("SunriseHour").getAsDouble();
        sunset = rule.get("SunsetHour").getAsDouble();
        step = rule.get("StepMinutes").getAsInt();
        minDayFactor = rule.get("MinDayFactor").getAsDouble();
    }

    LocalDate today() {
        return now.toLocalDate();
    }

    private double nowHour() {
        return now.getHour() + now.getMinute() / 60.0 + now.getSecond() / 3600.0;
    }

    static LocalDate since(JsonObject inv) {
        return LocalDate.parse(inv.get("Since").getAsString());
    }

    /** Whether the inverter sent readings on that day. */
    boolean reports(JsonObject inv, LocalDate day) {
        if (day.isBefore(since(inv)) || day.isAfter(today())) {
            return false;
        }
        return !inv.has("Until") || !day.isAfter(LocalDate.parse(inv.get("Until").getAsString()));
    }

    boolean online(JsonObject inv) {
        return reports(inv, today());
    }

    private double dayPeak(JsonObject inv, LocalDate day) {
        double season = 0.55 + 0.45 * Math.cos(2 * Math.PI * (day.getDayOfYear() - 172) / 365.0);
        int draw = ((inv.get("SN").getAsString() + day).hashCode() & 0x7fffffff) % 1000;
        return inv.get("PeakW").getAsDouble() * season * (minDayFactor + (1 - minDayFactor) * draw / 999.0);
    }

    /** Power in W at the given hour of the day (nothing after the present moment). */
    double power(JsonObject inv, LocalDate day, double hour) {
        if (!reports(inv, day) || hour <= sunrise || hour >= sunset
                || (day.equals(today()) && hour > nowHour())) {
            return 0;
        }
        return dayPeak(inv, day) * Math.sin(Math.PI * (hour - sunrise) / (sunset - sunrise));
    }

    double powerNow(JsonObject inv) {
        return power(inv, today(), nowHour());
    }

    /** Energy in kWh of that day, up to now for today. */
    double dayEnergy(JsonObject inv, LocalDate day) {
        if (!reports(inv, day)) {
            return 0;
        }
        double len = sunset - sunrise;
        double until = day.equals(today()) ? nowHour() : 24;
        double x = Math.min(Math.max(until - sunrise, 0), len);
        return dayPeak(inv, day) * len / Math.PI * (1 - Math.cos(Math.PI * x / len)) / 1000;
    }

    /** Energy in kWh of the inverters over the days from first to last, both included. */
    double energy(List<JsonObject> invs, LocalDate first, LocalDate last) {
        double sum = 0;
        for (JsonObject inv : invs) {
            LocalDate d = first.isBefore(since(inv)) ? since(inv) : first;
            LocalDate end = last.isAfter(today()) ? today() : last;
            for (; !d.isAfter(end); d = d.plusDays(1)) {
                sum += dayEnergy(inv, d);
            }
        }
        return sum;
    }

    double energyTotal(List<JsonObject> invs) {
        return energy(invs, LocalDate.of(1970, 1, 1), today());
    }

    /** Minutes between two power points. */
    int step() {
        return step;
    }
}
