package app.bus

class BusEventHelper {



}
