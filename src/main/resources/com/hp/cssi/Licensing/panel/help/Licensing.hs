<?xml version='1.0' encoding='ISO-8859-1' ?>
<helpset version="2.0">
  <title>License Manager Help</title>
  <maps>
    <homeID>add_password</homeID>
    <mapref location="Map.jhm"/>
  </maps>
</helpset>
